/*
 * Holds a private class-name tag and a logging flag that is off by default.
 */
package com.ixlevex.fitqr.core;

public class LogTagHolder {
	private static String tag = LogTagHolder.class.getSimpleName();
	private static boolean loggingEnabled = false;
}
