/*
 * A thin static layer over android.util.Log, one method per level from verbose to error, each
 * passing the tag and message through unchanged.
 */
package com.obderen.sdk;

import android.util.Log;

/**
 * The SDK's log, written to Android's log.
 */
public class ObderenLogger {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
