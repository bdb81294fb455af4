/*
 * Builds the request configurations for AppWall and ad calls by combining the site id and server
 * URLs from the Obderen singleton with a user agent, a session id and usage tracking parameters.
 * The user agent and the session id are kept in static fields. Each is computed on first need and
 * reused for the rest of the process, so every request carries the same values.
 */
package com.obderen.sdk;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.GetAdsConfig;

import java.util.Random;

public class ConfigFactory {
	private static final String SESSION_PREFIX = "APPIASDK";
	private static final String TAG = "com.obderen.sdk";

	/**
	 * Stays null until the first createGetAdsConfig call, and stays null again if building it
	 * fails.
	 */
	private static String sessionId = null;
	/**
	 * Holds the default WebView user agent, so HTTP requests present the same agent string as the
	 * WebView that shows the ads.
	 */
	private static String userAgentHeader = null;

	private static final UsageTrackingParameterBuilder parameterBuilder = new UsageTrackingParameterBuilder();

	public static AppWallConfig createAppWallConfig(Context ctx) {

		// Use the Default User Agent for the WebView so we mirror it in the HTTP API request
		if (userAgentHeader == null) {
			WebView webkitCtx = new WebView(ctx);
			WebSettings settings = webkitCtx.getSettings();
			setUserAgentHeader(settings.getUserAgentString());
		}

		ObderenHttpApiParameters apiParams = parameterBuilder.buildObderenHttpApiParametersForGetAds(ctx);
		AppWallConfig awConfig = new AppWallConfig(Obderen.getObderen().getSiteId(), Obderen.getObderen().getAppWallUrl(), userAgentHeader, apiParams);

		return awConfig;
	}

	/**
	 * Method creates a GetAdsConfig configuration
	 * for use in building POST requests.
	 * @param ctx Calling context
	 * @param adTypeId Id of the ad to return from the server
	 * @return Useful request parameters
	 */
	public static GetAdsConfig createGetAdsConfig(Context ctx, int adTypeId) {
		GetAdsConfig adConfig = new GetAdsConfig(Obderen.getObderen().getSiteId(), Obderen.getObderen().getAdServerUrl(), adTypeId, getSessionId(ctx), getUserAgentHeader(ctx));
		// Builds the tracking parameters with a new builder instead of the static
		// parameterBuilder.
		adConfig.setUsageTrackingParams(new UsageTrackingParameterBuilder().buildObderenHttpApiParametersForGetAds(ctx));
		return adConfig;
	}

	private static String getSessionId(Context context) {
		String id;

		if (sessionId != null) {
			id = sessionId;
		} else {
			try {
				Random rnd = new Random();
				// nextInt(900000) returns 0 to 899999, so adding 100000 always gives six digits; a
				// draw of 42 gives 100042 and the id "APPIASDK100042" followed by the Android ID.
				int num = rnd.nextInt( 900000 ) + 100000;
				// If the Android ID lookup returns null, the %s format writes the text "null" in
				// its place.
				ConfigFactory.sessionId = String.format("%s%d%s",
						SESSION_PREFIX,
						num,
						Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			} catch (Exception e) {
				// When this fails, sessionId stays null, null is returned, and the next call tries
				// again.
				ObderenLogger.w(TAG, "Unable to get Android ID. " + e.getMessage());
			}
			id = sessionId;
		}

		return id;
	}

	public static String getUserAgentHeader(Context ctx) {
		if (userAgentHeader == null) {
			WebView webkitCtx = new WebView(ctx);
			WebSettings settings = webkitCtx.getSettings();
			setUserAgentHeader(settings.getUserAgentString());
		}
		return userAgentHeader;
	}

	private static void setUserAgentHeader(String userAgentHeader) {
		ConfigFactory.userAgentHeader = userAgentHeader;
	}
}
