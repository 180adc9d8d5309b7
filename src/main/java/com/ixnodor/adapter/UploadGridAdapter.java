/*
 * Shows picked upload images in a grid followed by one extra cell for adding more. The item
 * strings are file paths, loaded through an image cache set by the caller at a size the caller
 * also sets. Taps on image cells and on the add cell are reported to an optional listener with the
 * cell's position. In selection mode the add cell is blanked and made not clickable.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.hike.libary.cache.ImageCache;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadGridAdapter extends ArrayAdapter<String> {
	public interface UploadListener {
		public void onItemClick(int position);

		public void onAddClick(int position);
	}

	/**
	 * When true, the trailing cell shows no add button.
	 */
	private boolean selectionMode = false;
	private UploadListener uploadListener;
	/**
	 * Must be set before the grid binds any image cell, since loadImage is called on it directly.
	 */
	private ImageCache imageLoader;
	/**
	 * Stays 0 until setItemSize is called; it is applied to the cell's layout only when a view is
	 * inflated.
	 */
	private int itemSize;
	private final ArrayList<String> items;
	private final LayoutInflater inflater;

	public UploadGridAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the caller to pass an ArrayList; another List type throws
		// ClassCastException here.
		this.items = (ArrayList<String>) objects;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public void setImageLoader(ImageCache imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setItemSize(int size) {
		this.itemSize = size;
	}

	@Override
	public int getCount() {
		// One more than the item count for the trailing add cell: three paths give a count of 4,
		// with positions 0-2 as images and 3 as the add cell.
		return items.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fg_upload_grid_item, parent, false);
			holder = new GridHolder();
			holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.up_item);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		// Only the last position is the add cell; every other position maps directly onto items.
		if (position != getCount() - 1) {// item
			// The item string is used as a local file path.
			ImageRequest request = new ImageRequest(new File(getItem(position)));
			request.setSize(itemSize, itemSize);
			imageLoader.loadImage(request, holder.imageView);
			// A new listener is set on every bind, so a recycled view reports the position it
			// currently shows.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (uploadListener != null) {
						// Both listener callbacks are made when the user taps, with the position.
						uploadListener.onItemClick(position);
					}
				}
			});
		} else {// add button
			if (!isSelectionMode()) {
				holder.imageView.setImageResource(R.drawable.tplus_home_camerac_add);
				holder.imageView.setBackgroundResource(R.drawable.upload_label_selector);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (uploadListener != null) {
							uploadListener.onAddClick(position);
						}
					}
				});
			} else {
				// Clears the image and disables clicks, so in selection mode the trailing cell
				// shows nothing and does not respond to taps.
				holder.imageView.setImageDrawable(null);
				holder.imageView.setClickable(false);
			}
		}

		return convertView;
	}

	public static class GridHolder {
		private RecyclingImageView imageView;
	}
}
