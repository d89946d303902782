/*
 * Runs PlaylistActivity against a local YouTubeDataApi server fed from a temporary tab-separated
 * file, and opens the screen through MainActivity's developer menu. One test checks the titles, a
 * thumbnail and the embed URL loaded on a tap; the other checks that a playlist missing from the
 * file gives the failure toast and an empty list.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.YouTubeDataApi;

public class PlaylistTest extends AppTestBase {
	private YouTubeDataApi api;

	@Before
	public void startApi() throws IOException {
		Path playlists = Files.createTempFile("playlists", ".txt");
		// Each row holds a playlist id, a video id and a title; PL1 holds two videos, and the
		// quotes check JSON escaping.
		Files.writeString(playlists, "PL1\tvid1\tSatu\nPL1\tvid2\tDua \"kutip\"\nPL2\tvid3\tTiga\n");
		api = new YouTubeDataApi(playlists);
		// fetchPlaylist appends its path to this base, so its requests reach the local server.
		AppGlobals.youtubeApiUrl = api.baseUrl();
	}

	@After
	public void stopApi() {
		api.stop();
	}

	private static PlaylistActivity open(String playlistId) {
		AppGlobals.youtubePlaylistId = playlistId;
		MainActivity main = start();
		main.UI.navigationView.getMenu().performIdentifierAction(R.id.dev_youtube_api, 0);
		// The intent that the menu item started is used again to build PlaylistActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
	}

	private static String title(RecyclerView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.textTitle)).getText().toString();
	}

	@Test
	public void listsThePlaylistAndPlaysATappedVideo() throws InterruptedException {
		PlaylistActivity screen = open("PL1");
		RecyclerView list = screen.findViewById(R.id.recyclerViewVideos);
		// The list fills from a background thread, so the test polls.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Satu", title(list, 0));
		assertEquals("Dua \"kutip\"", title(list, 1));
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageThumbnail)).getDrawable());

		list.getChildAt(1).performClick();
		WebView player = screen.findViewById(R.id.youtube_webview);
		// Row 1 is vid2, so its embed URL is loaded.
		assertEquals("https://www.youtube.com/embed/vid2", shadowOf(player).getLastLoadedUrl());
	}

	@Test
	public void unknownPlaylistGivesToastAndEmptyList() throws InterruptedException {
		PlaylistActivity screen = open("PL9");
		waitFor(() -> "Gagal memuat playlist".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerViewVideos)).getAdapter().getItemCount());
	}
}
