// Stand-in for the hotspot's captive network, which can't be had here: a small HTTP server on
// 127.0.0.1 that the JVM uses as its HTTP proxy (http.proxyHost/http.proxyPort). Any host but the
// portal host is redirected to http://<portal host>/login, as a captive portal does; the portal host
// serves /config.json with "data" = MD5 of its own name.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CaptivePortal {
	public final String portalHost;
	/** The "data" that config.json carries. */
	public String configData;
	private final HttpServer server;

	public CaptivePortal(String portalHost) throws IOException, NoSuchAlgorithmException {
		this.portalHost = portalHost;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(portalHost.getBytes(StandardCharsets.UTF_8));
		configData = String.format("%032x", new BigInteger(1, md5));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Sends this JVM's plain HTTP through the stand-in. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestURI().getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		}
		if (!portalHost.equals(host)) {
			exchange.getResponseHeaders().set("Location", "http://" + portalHost + "/login");
			send(exchange, 302, "");
		} else if ("/config.json".equals(exchange.getRequestURI().getPath())) {
			send(exchange, 200, "{\"data\": \"" + configData + "\"}");
		} else {
			send(exchange, 404, "");
		}
	}

	static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
