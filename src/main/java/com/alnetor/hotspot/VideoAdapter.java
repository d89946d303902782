/*
 * Shows VideoItem entries in a RecyclerView, each as an item_video row with its title and
 * thumbnail bitmap. A click on a row passes that row's item to the listener given to the
 * constructor. The adapter reads the supplied list directly, so only updateList tells the view
 * about changes.
 */
package com.alnetor.hotspot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

	private List<VideoItem> videos;
	private final OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(VideoItem item);
	}

	public VideoAdapter(List<VideoItem> videos, OnItemClickListener listener) {
		this.videos = videos;
		this.listener = listener;
	}

	public void updateList(List<VideoItem> newList) {
		this.videos = newList;
		// notifyDataSetChanged rebinds every row because the old and new lists are not compared.
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_video, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		VideoItem item = videos.get(position);
		holder.bind(item, listener);
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		TextView title;
		ImageView thumbnail;

		ViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.textTitle);
			thumbnail = itemView.findViewById(R.id.imageThumbnail);
		}

		void bind(VideoItem item, OnItemClickListener listener) {
			title.setText(item.title);
			thumbnail.setImageBitmap(item.thumbnail);
			// The click listener is set again on each bind, so a recycled row reports the item it
			// currently shows.
			itemView.setOnClickListener(v -> listener.onItemClick(item));
		}
	}
}
