/*
 * List adapter showing each Spanned entry in one text row with its styling kept; item ids are the
 * positions.
 */
package com.ixnodor.view.ui.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnodor.R;

import java.util.ArrayList;

/**
 * 富文本列表适配器
 */
public class SpannedListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is kept, so later changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<Spanned> spans;

	public SpannedListAdapter(Context context, ArrayList<Spanned> spans) {
		this.context = context;
		this.spans = spans;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, so setText runs on every call to replace the previous row's text.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.chatlist_item, null);
		}
		final Spanned span = spans.get(position);
		TextView textV = (TextView) view.findViewById(R.id.item_text);
		textV.setText(span);
		return view;
	}

	public int getCount() {
		return spans.size();
	}

	public Object getItem(int position) {
		return spans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
