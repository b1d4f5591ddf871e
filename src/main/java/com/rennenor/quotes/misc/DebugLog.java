package com.rennenor.quotes.misc;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for debug and verbose messages.
 */
public class DebugLog {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}
}
