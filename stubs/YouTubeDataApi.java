// Stand-in for the YouTube Data API v3, which can't be had here: a small HTTP server on 127.0.0.1
// that answers playlistItems (part=snippet) from a plain text file of playlists, one video a line:
// "playlistId<TAB>videoId<TAB>title". Each video's thumbnail is a small generated PNG.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class YouTubeDataApi {
	private final Map<String, List<String[]>> playlists = new HashMap<>();
	private final HttpServer server;

	public YouTubeDataApi(Path playlistFile) throws IOException {
		for (String line : Files.readAllLines(playlistFile)) {
			String[] video = line.split("\t", 3);
			if (video.length == 3) {
				playlists.computeIfAbsent(video[0], k -> new ArrayList<>()).add(video);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/youtube/v3/playlistItems", this::playlistItems);
		server.createContext("/thumb/", this::thumbnail);
		server.start();
	}

	/** The API's base address, as the app joins it with "playlistItems?...". */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
	}

	public void stop() {
		server.stop(0);
	}

	private void playlistItems(HttpExchange exchange) throws IOException {
		String playlistId = null;
		// Only playlistId is read; key, maxResults and pageToken are ignored here, while the real
		// API requires a key or OAuth token and honours paging.
		for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			if (param.startsWith("playlistId=")) {
				playlistId = param.substring("playlistId=".length());
			}
		}
		List<String[]> videos = playlists.get(playlistId);
		if (videos == null) {
			CaptivePortal.send(exchange, 404, "{\"error\": {\"code\": 404, \"message\": \"playlistNotFound\"}}");
			return;
		}
		StringBuilder items = new StringBuilder();
		// Every video of the playlist goes into one response with no nextPageToken, unlike the
		// real API, which pages items (5 by default, 50 at most).
		for (String[] video : videos) {
			String thumb = baseUrl().replace("/youtube/v3/", "/thumb/") + video[1] + ".png";
			items.append(items.length() == 0 ? "" : ",")
				.append("{\"snippet\": {\"title\": \"").append(video[2].replace("\\", "\\\\").replace("\"", "\\\""))
				.append("\", \"resourceId\": {\"videoId\": \"").append(video[1])
				.append("\"}, \"thumbnails\": {\"default\": {\"url\": \"").append(thumb).append("\"}}}}");
		}
		CaptivePortal.send(exchange, 200, "{\"items\": [" + items + "]}");
	}

	private void thumbnail(HttpExchange exchange) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(exchange.getRequestURI().getPath().hashCode()).getRGB();
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}
}
