package com.ixlevex.fitqr;

/**
 * A user schema provider kept by FitBarSchemas.CreateUserSchemas.
 */
public interface FitBarSchemasProvider {
}
