/*
 * The checked exception that getBannerMarkup throws when the ad server answers with an empty body.
 */
package com.obderen.clientapi;

/**
 * The ad server had no ad to give.
 */
public class EmptyGetAdsException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmptyGetAdsException(String detailMessage) {
		super(detailMessage);
	}
}
