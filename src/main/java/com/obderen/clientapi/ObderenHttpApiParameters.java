/*
 * An ordered list of name and value pairs that encodes itself as a form or query string; duplicate
 * names are kept.
 */
package com.obderen.clientapi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters, kept in the order they were added.
 */
public class ObderenHttpApiParameters {

	private final List<String[]> pairs = new ArrayList<String[]>();

	public void addNameValuePair(String name, String value) {
		pairs.add(new String[] { name, value });
	}

	/**
	 * The parameters URL-encoded as name=value pairs joined by &amp;.
	 */
	String encode() throws UnsupportedEncodingException {
		StringBuilder encoded = new StringBuilder();
		for (String[] pair : pairs) {
			// The & goes before every pair but the first, so an empty list encodes to an empty
			// string, which callers test to skip their own separator.
			if (encoded.length() > 0) {
				encoded.append('&');
			}
			// Names and values go through URLEncoder in UTF-8, so a space becomes + and a null
			// name or value throws.
			encoded.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1], "UTF-8"));
		}
		return encoded.toString();
	}
}
