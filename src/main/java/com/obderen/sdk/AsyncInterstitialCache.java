/*
 * Fetches interstitial markup for one ad configuration on an AsyncTask background thread and
 * stores it in the MarkupCache it was given. The cache is cleared before the request, so it holds
 * either the new markup or nothing. Errors are only logged.
 */
package com.obderen.sdk;

import android.os.AsyncTask;

import com.obderen.clientapi.ObderenClientImpl;
import com.obderen.clientapi.GetAdsConfig;

/**
 * Croutine used to pre-cache interstitial data
 */
class AsyncInterstitialCache extends AsyncTask<Void, Integer, Void> {

	private static final String TAG = "com.obderen.sdk";
	private final MarkupCache markupCache;
	private final GetAdsConfig getAdsConfig;

	public AsyncInterstitialCache(MarkupCache markupCache, GetAdsConfig getAdsConfig) {
		this.markupCache=markupCache;
		this.getAdsConfig=getAdsConfig;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		markupCache.clear();

		try {
			ObderenClientImpl client = new ObderenClientImpl();
			// Interstitials are fetched with getBannerMarkup, the same call that
			// displayInterstitial uses when no cached markup exists.
			String markup = client.getBannerMarkup(getAdsConfig);
			markupCache.setMarkup(markup);
			ObderenLogger.d(TAG, "Interstitial markup cache success");
		} catch(Exception e) {
			ObderenLogger.i(TAG, "Error retrieving Interstitial markup for caching: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Exposes the cache this task fills, so a holder of the task can reach the markup after it
	 * completes.
	 */
	public MarkupCache getMarkupCache() {
		return markupCache;
	}
}
