package com.ixlevex.fitqr;

import android.content.Context;
import android.os.Handler;

/**
 * The decoding engine (DecodeHandler) as FitBarDecoder sees it across its class loader.
 */
public interface IFitBarEngine {
	void setParams(Context context, FitBarDecodeListener listener, int codeTypes, int decodeMode,
			String encoding, String devString, IFitBarDecoding decoding);

	void setContext(Context context, FitBarDecodeListener listener);

	Handler getHandler();
}
