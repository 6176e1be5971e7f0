package com.ixlevex.fitqr;

/**
 * A text encoding for decoded symbols (see FitBarEncodings).
 */
public interface IFitBarEncoding {
}
