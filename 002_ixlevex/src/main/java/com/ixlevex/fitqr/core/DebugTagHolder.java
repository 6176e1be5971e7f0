/*
 * Holds a private class-name tag and a logging flag that is off by default.
 */
package com.ixlevex.fitqr.core;

public class DebugTagHolder {
	private static String tag = DebugTagHolder.class.getSimpleName();
	private static boolean loggingEnabled = false;
}
