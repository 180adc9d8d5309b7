/*
 * Shows a sticker list whose rows are either a placeholder icon or a sticker image fetched through
 * the activity's image cache. Stickers with a cache URL are decoded at a fixed width of 136 px,
 * with the height scaled to keep the sticker's aspect ratio. When the last position is bound with
 * an image, the registered listener is told, so a caller can react to reaching the end of the
 * list.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.List;

public class StickerListAdapter extends ArrayAdapter<Sticker> {
	private AbstractFragmentActivity activity;
	private LayoutInflater inflater;
	private List<Sticker> items;
	private int itemSize;
	/**
	 * Stored through the setter but not read in this adapter.
	 */
	private int selectedPosition;

	/**
	 * Optional; each callback is made only when it has been set.
	 */
	public StickerListener stickerListener;

	public void setStickerListener(StickerListener stickerListener) {
		this.stickerListener = stickerListener;
	}

	public interface StickerListener {
		public void onItemClick(View view);

		public void onLastItemShown();
	}

	public StickerListAdapter(AbstractFragmentActivity activity, int textViewResourceId, List<Sticker> items) {
		super(activity, textViewResourceId, items);
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Integer division, so one fifth of the screen width rounded down; getView does not read
		// it.
		itemSize = activity.getScreenWidth() / 5;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StickerHolder holder = null;
		Sticker sticker = getItem(position);
		if (convertView == null) {
			holder = new StickerHolder();
			convertView = inflater.inflate(R.layout.sticker_list_item, parent, false);
			holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.cimage);
			convertView.setTag(holder);
		} else {
			holder = (StickerHolder) convertView.getTag();
		}

		// A missing or empty cache URL shows the built-in icon cropped to fill the cell; such rows
		// never trigger the last-item callback.
		if (sticker.cacheUrl == null || sticker.cacheUrl.equals("")) {
			holder.imageView.setImageResource(R.drawable.fg_sticker_like_icon);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), sticker.cacheKey));
			// Keeps the sticker's aspect ratio at a width of 136 px: a 200x100 sticker gives
			// 136*100/200 = 68. Integer arithmetic, so the width must not be zero.
			int dstHeight = 136 * sticker.height / sticker.width;
			request.setSize(136, dstHeight);
			request.setCompressFormat(Bitmap.CompressFormat.PNG);
			request.setUrl(sticker.cacheUrl);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			activity.getImageCache().loadImage(request, holder.imageView);

			// Fires every time the last position is bound with an image, so scrolling it back into
			// view fires it again.
			if (items.size() - 1 == position) {
				if (stickerListener != null) {
					stickerListener.onLastItemShown();
				}
			}
		}

		return convertView;
	}

	public class StickerHolder {
		private RecyclingImageView imageView;
	}
}
