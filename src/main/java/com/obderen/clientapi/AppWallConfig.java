/*
 * Holds the site id, wall URL, user agent and extra query parameters that ObderenClientImpl uses
 * to build an app wall request.
 */
package com.obderen.clientapi;

/**
 * What an app wall request is made of.
 */
public class AppWallConfig {

	final int siteId;
	final String appWallUrl;
	final String userAgent;
	final ObderenHttpApiParameters params;

	public AppWallConfig(int siteId, String appWallUrl, String userAgent, ObderenHttpApiParameters params) {
		this.siteId = siteId;
		this.appWallUrl = appWallUrl;
		this.userAgent = userAgent;
		this.params = params;
	}
}
