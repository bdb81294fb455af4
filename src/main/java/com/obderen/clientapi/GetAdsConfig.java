/*
 * Holds the fields of an ad request, which getBannerMarkup posts as a form.
 */
package com.obderen.clientapi;

/**
 * What an ad request is made of.
 */
public class GetAdsConfig {

	final int siteId;
	final String adServerUrl;
	final int adTypeId;
	final String sessionId;
	final String userAgent;
	/**
	 * Starts as an empty list, so no tracking part is added unless setUsageTrackingParams is
	 * called; passing null there makes encode fail later.
	 */
	ObderenHttpApiParameters usageTrackingParams = new ObderenHttpApiParameters();

	public GetAdsConfig(int siteId, String adServerUrl, int adTypeId, String sessionId, String userAgent) {
		this.siteId = siteId;
		this.adServerUrl = adServerUrl;
		this.adTypeId = adTypeId;
		this.sessionId = sessionId;
		this.userAgent = userAgent;
	}

	public void setUsageTrackingParams(ObderenHttpApiParameters usageTrackingParams) {
		this.usageTrackingParams = usageTrackingParams;
	}
}
