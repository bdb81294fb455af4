/*
 * Reports whether the device's active network is connected.
 */
package com.obderen.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isActiveConnection(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected, as does an active network
		// that is still connecting.
		return info != null && info.isConnected();
	}
}
