/*
 * Builds and sends the SDK's two HTTP requests through one static helper. The app wall is a GET
 * whose query carries the site id and the parameters. The banner is a form POST with the site, ad
 * type, session and tracking fields. Both return the response body as a string, and an empty
 * banner body becomes EmptyGetAdsException.
 */
package com.obderen.clientapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's client for the app wall and the ad server.
 */
public class ObderenClientImpl {

	/**
	 * The app wall URL with the site id and the parameters as its query.
	 */
	public String getAppWallRequestString(AppWallConfig config) throws UnsupportedEncodingException {
		String params = config.params.encode();
		// The & is added only when there are parameters: site 1 with none gives "?siteId=1", and
		// with a=b it gives "?siteId=1&a=b".
		return config.appWallUrl + "?siteId=" + config.siteId + (params.length() > 0 ? "&" + params : "");
	}

	public String getAppWallMarkup(AppWallConfig config) throws IOException {
		// A null form makes request do a GET.
		return request(getAppWallRequestString(config), config.userAgent, null);
	}

	/**
	 * Posts the site id, ad type, session and tracking parameters to the ad server.
	 */
	public String getBannerMarkup(GetAdsConfig config) throws IOException, EmptyGetAdsException {
		ObderenHttpApiParameters form = new ObderenHttpApiParameters();
		form.addNameValuePair("siteId", String.valueOf(config.siteId));
		form.addNameValuePair("adTypeId", String.valueOf(config.adTypeId));
		// String.valueOf turns a null session id into the text "null" instead of failing.
		form.addNameValuePair("sessionId", String.valueOf(config.sessionId));
		String tracking = config.usageTrackingParams.encode();
		String markup = request(config.adServerUrl, config.userAgent,
				form.encode() + (tracking.length() > 0 ? "&" + tracking : ""));
		// Only a zero-length body counts as no ad; whitespace is returned as markup.
		if (markup.length() == 0) {
			throw new EmptyGetAdsException("Ad server returned no ad for adTypeId " + config.adTypeId);
		}
		return markup;
	}

	/**
	 * GETs the URL, or POSTs the form when there is one, and returns the body; an HTTP error status
	 * is thrown.
	 */
	static String request(String url, String userAgent, String form) throws IOException {
		// openConnection only prepares the connection; the request goes out at getOutputStream or
		// getResponseCode.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (form != null) {
				// setDoOutput makes HttpURLConnection send a POST, and the form is written as
				// UTF-8 bytes.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Checking the status first gives an error that names the code and the URL;
			// getInputStream would throw on such a status without them.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end, so the loop copies 4096-byte chunks until then.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the error-status throw.
			connection.disconnect();
		}
	}
}
