package com.ixlevex.fitqr;

/**
 * A user image processor kept by FitBarRotators.CreateUserRotateAngles.
 */
public interface FitBarImageProcessor {
}
