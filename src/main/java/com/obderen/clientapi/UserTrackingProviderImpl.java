/*
 * Posts the parameters to the given URL and wraps any IOException, an HTTP error status included,
 * in UncheckedIOException, so callers need no throws clause.
 */
package com.obderen.clientapi;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Tells the data server that the app was opened.
 */
public class UserTrackingProviderImpl {

	public void sendAppOpenEvent(String url, ObderenHttpApiParameters params) {
		try {
			ObderenClientImpl.request(url, null, params.encode());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
