// Stand-in for the ad network's servers, on this machine's loopback: the app wall, the ad server
// and the data server, at the URLs of /com/obderen/config/ObderenConfig.properties.
package com.obderen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class StandInAdServer implements HttpHandler {

	private final HttpServer server;
	private final String wallPath;
	private final String adsPath;
	private final Set<Integer> adTypeIds = new HashSet<Integer>();

	/** The parameters posted to the data server, in order. */
	public final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts a server that has an ad for each of the given ad types. */
	public StandInAdServer(int... adTypeIds) throws IOException {
		Properties props = new Properties();
		InputStream in = StandInAdServer.class.getResourceAsStream("/com/obderen/config/ObderenConfig.properties");
		props.load(in);
		in.close();
		URL wall = new URL(props.getProperty("appwall.url"));
		wallPath = wall.getPath();
		adsPath = new URL(props.getProperty("adserver.url")).getPath();
		for (int adTypeId : adTypeIds) {
			this.adTypeIds.add(adTypeId);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wall.getPort()), 0);
		server.createContext(wallPath, this);
		server.createContext(adsPath, this);
		server.createContext(new URL(props.getProperty("loyal.user.url")).getPath(), this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getHttpContext().getPath();
		String reply = "";
		if (path.equals(wallPath)) {
			reply = "<html><body>App wall for site " + parse(exchange.getRequestURI().getRawQuery()).get("siteId")
					+ "</body></html>";
		} else {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			if (!path.equals(adsPath)) {
				posted.add(form);
			} else if (adTypeIds.contains(Integer.valueOf(form.get("adTypeId")))) {
				reply = "<html><body>Ad " + form.get("adTypeId") + " for site " + form.get("siteId") + "</body></html>";
			}
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				String[] nameValue = pair.split("=", 2);
				values.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
		}
		return values;
	}
}
