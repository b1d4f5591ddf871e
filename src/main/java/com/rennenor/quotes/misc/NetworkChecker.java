/*
 * Reports whether the device's active network is available and connected, through one shared
 * instance.
 */
package com.rennenor.quotes.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	ConnectivityManager connectivityManager;
	boolean online = false;

	private static NetworkChecker instance = new NetworkChecker();

	/**
	 * Returns the shared instance; the context is not used.
	 */
	public static NetworkChecker getInstance(Context context) {
		return instance;
	}

	public boolean isOnline(Context ctx) {
		try {
			connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
				online = true;
			} else {
				online = false;
			}

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			DebugLog.v("connectivity", e.toString());
		}

		// After an exception, online still holds the previous call's result, which is false on the
		// first call.
		return online;

	}

}
