/*
 * Grid adapter with one emoticon image per name, each bitmap looked up by that name in the
 * application's shared emotion map. Every cell's image gets an EmoticonClickListener holding the
 * cell's name, which reports taps to the OnEmoticonSelectedListener given at construction.
 */
package com.ixnodor.view.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;

import java.util.ArrayList;

/**
 * 表情适配器
 */
public class EmoticonAdapter extends BaseAdapter {
	Context context;
	OnEmoticonSelectedListener listener;
	private ArrayList<String> names;
	/**
	 * Page index from the pager, only returned by getPosition; getView's parameter of the same
	 * name hides it.
	 */
	private int position;

	public EmoticonAdapter(Context context, ArrayList<String> names,int position,
			OnEmoticonSelectedListener listener) {
		this.context = context;
		this.names = names;
		this.position=position;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled views keep their old image and listener, so both are set again on every call,
		// not only after inflating.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.emoticons_item, null);
		}
		final String name = names.get(position);
		ImageView imageView = (ImageView)view.findViewById(R.id.item);
		TplusApplication application = TplusApplication.getInstance();
		imageView.setImageBitmap(application.getEmotionBitmaps().get(names.get(position)));
		imageView.setOnClickListener(new EmoticonClickListener(this,name));
		return view;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return getEmoticonName(position);
	}

	public String getEmoticonName(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getPosition() {
		return position;
	}

	
	public interface OnEmoticonSelectedListener {
		public void onEmoticonSelected(String name);
	}

}
