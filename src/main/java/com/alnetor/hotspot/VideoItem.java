/*
 * Holds one video's ID, title and thumbnail bitmap as public mutable fields.
 */
package com.alnetor.hotspot;

import android.graphics.Bitmap;

public class VideoItem {
	public String videoId;
	public String title;
	public Bitmap thumbnail;

	public VideoItem(String videoId, String title, Bitmap thumbnail) {
		this.videoId = videoId;
		this.title = title;
		this.thumbnail = thumbnail;
	}
}
