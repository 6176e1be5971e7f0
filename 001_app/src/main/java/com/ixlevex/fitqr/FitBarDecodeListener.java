package com.ixlevex.fitqr;

import android.os.Handler;

/**
 * Receiver of the engine's messages. The engine asks for its message ids once: 0 = result,
 * 1 = error, 2 = progress, 3 = licence status, 4 = option.
 */
public interface FitBarDecodeListener {
	Handler getHandler();

	int getUserMessageID(int id);
}
