/*
 * Builds the label rows of the sticker category list in the publish screen, one text row per
 * sticker type. Each position's view is inflated once and then kept in a position-keyed cache, so
 * views are never recycled between positions. While no position has been set, row 0 is marked
 * selected. Any registered click listener is called with the row view on every bind.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.model.StickerType;

import java.util.HashMap;
import java.util.List;

public class StickerLabAdapter extends ArrayAdapter<StickerType> {
	private PublishActivity activity;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	/**
	 * Keyed by adapter position, so each position keeps its own view for the adapter's lifetime
	 * and convertView is never used.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	public StickerLabAdapter(PublishActivity activity, int textViewResourceId, List<StickerType> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private LabClickListener clickListener;

	public void setClickListener(LabClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface LabClickListener {
		public void onItemClick(View v);
	}

	public static class LabHolder {
		private TextView nameView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabHolder holder = null;
		View itemView = null;
		// A position seen before gets its cached view and holder back; the first call for a
		// position inflates and caches.
		if (viewCache.get(position) == null) {
			holder = new LabHolder();
			itemView = inflater.inflate(R.layout.sticker_list_lab_item, parent, false);
			holder.nameView = (TextView) itemView.findViewById(R.id.sticker_name);
			viewCache.put(position, itemView);
			itemView.setTag(holder);
		} else {
			itemView = viewCache.get(position);
			holder = (LabHolder) itemView.getTag();
		}

		itemView.setBackgroundResource(R.drawable.sticker_lab_item_bg);

		// default select first one
		if (selectedPosition == -1 && position == 0) {
			itemView.setSelected(true);
		}

		StickerType type = getItem(position);
		holder.nameView.setText(type.name);

		// set listener
		if (clickListener != null) {
			// This runs on every getView call, not on a tap, and passes the bound row view.
			clickListener.onItemClick(itemView);
		}

		return itemView;
	}
}
