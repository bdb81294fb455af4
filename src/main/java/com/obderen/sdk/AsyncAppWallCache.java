/*
 * Fetches AppWall markup for one configuration on an AsyncTask background thread and stores it in
 * the MarkupCache it was given. The cache is cleared before the request, so a failed fetch leaves
 * it empty rather than holding older markup. Failures are only logged and never reach the caller.
 */
package com.obderen.sdk;

import android.os.AsyncTask;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenClientImpl;

/**
 * Croutine used to pre-cache appwall data
 */
class AsyncAppWallCache extends AsyncTask<Void, Integer, Void> {

	private static final String TAG = "com.obderen.sdk";
	private final MarkupCache markupCache;
	private final AppWallConfig appWallConfig;
	
	public AsyncAppWallCache(MarkupCache markupCache, AppWallConfig appWallConfig) {
		this.markupCache=markupCache;
		this.appWallConfig=appWallConfig;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		markupCache.clear();
		
		try {
			ObderenClientImpl client = new ObderenClientImpl();
			String markup = client.getAppWallMarkup(appWallConfig);
			markupCache.setMarkup(markup);
			ObderenLogger.d(TAG, "Appwall markup cache success");
		} catch(Exception e) {
			ObderenLogger.i(TAG, "Error retrieving AppWall markup for caching: " + e.getMessage());
		}
		return null;
	}
}
