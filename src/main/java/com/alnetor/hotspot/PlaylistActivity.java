/*
 * Fetches one page of a YouTube playlist on a background thread and shows its videos in a
 * RecyclerView; tapping a row loads that video's embed URL in the screen's WebView. fetchPlaylist
 * builds the request from AppGlobals, read fetches the JSON text, and each item's thumbnail is
 * downloaded before the list reaches the adapter on the UI thread. Any failure along the way
 * leaves the list empty and shows a toast.
 */
package com.alnetor.hotspot;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists one playlist from the YouTube Data API and plays the tapped video in the WebView.
 */
public class PlaylistActivity extends AppCompatActivity {
	private WebView youtubeWebView;
	private VideoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist);
		setSupportActionBar(findViewById(R.id.toolbarPlaylist));
		youtubeWebView = findViewById(R.id.youtube_webview);
		// The YouTube embed player runs on JavaScript.
		youtubeWebView.getSettings().setJavaScriptEnabled(true);

		adapter = new VideoAdapter(new ArrayList<>(), item ->
			youtubeWebView.loadUrl("https://www.youtube.com/embed/" + item.videoId));
		RecyclerView recyclerView = findViewById(R.id.recyclerViewVideos);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		new Thread(() -> {
			try {
				List<VideoItem> videos = fetchPlaylist();
				// The list is handed to the adapter on the UI thread, which RecyclerView requires.
				runOnUiThread(() -> adapter.updateList(videos));
			} catch (Exception e) {
				runOnUiThread(() -> Toast.makeText(this, "Gagal memuat playlist", Toast.LENGTH_SHORT).show());
			}
		}).start();
	}

	private List<VideoItem> fetchPlaylist() throws Exception {
		// No page token is sent, so at most 50 items, the first page, are listed; both parameters
		// are URL-encoded.
		String url = AppGlobals.youtubeApiUrl + "playlistItems?part=snippet&maxResults=50&playlistId="
			+ URLEncoder.encode(AppGlobals.youtubePlaylistId, "UTF-8") + "&key=" + URLEncoder.encode(AppGlobals.youtubeApiKey, "UTF-8");
		JSONArray items = new JSONObject(read(url)).getJSONArray("items");
		List<VideoItem> videos = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
			String thumbnail = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
			// Thumbnails download one after another on this thread, and one failed download aborts
			// the whole list.
			try (InputStream in = new URL(thumbnail).openStream()) {
				videos.add(new VideoItem(snippet.getJSONObject("resourceId").getString("videoId"),
					snippet.getString("title"), BitmapFactory.decodeStream(in)));
			}
		}
		return videos;
	}

	private String read(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		// Allows five seconds each for connecting and reading; HttpURLConnection throws from
		// getInputStream on an error status.
		connection.setReadTimeout(5000);
		StringBuilder result = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, which the JSON parser does not need.
				result.append(line);
			}
		}
		return result.toString();
	}
}
