package com.alnetor.hotspot;

/**
 * Values shared by the managers: the portal host in use and the YouTube Data API settings.
 */
public class AppGlobals {
	public static final String DEFAULT_HOSTNAME = "hotspot.lan";
	/**
	 * Changed at run time by MainActivity.setHostname and reset by tests; every portal request
	 * reads it again.
	 */
	public static String portalHostname = DEFAULT_HOSTNAME;

	// Kunci API dan playlist pemilik tidak diketahui: isi sendiri
	public static String youtubeApiUrl = "https://www.googleapis.com/youtube/v3/";
	public static String youtubeApiKey = "";
	public static String youtubePlaylistId = "";
}
