/*
 * On every call, reads the data server URL from the SDK's bundled properties file and posts the
 * parameters to it as a form.
 */
package com.obderen.clientapi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Posts an install that came through the ad network to the data server.
 */
public class InstallAdProviderImpl {

	public void sendObderenInstall(ObderenHttpApiParameters params) throws IOException {
		Properties props = new Properties();
		InputStream in = InstallAdProviderImpl.class.getResourceAsStream("/com/obderen/config/ObderenConfig.properties");
		// If the resource is missing the stream is null and load throws.
		props.load(in);
		in.close();
		ObderenClientImpl.request(props.getProperty("loyal.user.url"), null, params.encode());
	}
}
