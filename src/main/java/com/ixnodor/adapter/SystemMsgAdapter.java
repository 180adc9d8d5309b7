/*
 * Binds system message rows: the message text, a square thumbnail and a creation time shown as
 * relative text or a date. Image loading is delegated to the callback given at construction, which
 * receives a request that names the local cache file, the remote URL, the size and the encoding.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.SystemMessage;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TimeUtil;

import java.io.File;
import java.util.List;

public class SystemMsgAdapter extends ArrayAdapter<SystemMessage> {
	/**
	 * The constructor casts its context, so this adapter must be created with a MainActivity.
	 */
	MainActivity activity;
	ImageCallback imageLoader;

	int imageSize;

	public SystemMsgAdapter(Context context, int resource, List<SystemMessage> objects, ImageCallback callback) {
		super(context, resource, objects);
		imageLoader = callback;
		this.activity = (MainActivity) context;
		// Every thumbnail is requested as a square of 56 dp converted to pixels.
		imageSize = DensityUtil.dip2px(activity, 56.0F);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made once per inflated view and then read back from the tag on every bind,
		// recycled or new.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.system_msg_item, null);
			MsgHolder holder = new MsgHolder(convertView);

			convertView.setTag(holder);
		}

		MsgHolder holder = (MsgHolder) convertView.getTag();
		SystemMessage item = getItem(position);
		holder.contentView.setText(item.content);
		ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), item.cacheKey));
		request.setWidth(imageSize);
		request.setHeight(imageSize);
		// Case-insensitive; "PNG" or "png" keeps PNG, and any other suffix, including null, stores
		// as JPEG.
		if ("png".equalsIgnoreCase(item.suffix)) {
			request.setCompressFormat(Bitmap.CompressFormat.PNG);
		} else {
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		}
		request.setDefaultImage(R.drawable.tplus_default);
		request.setUrl(item.url);
		imageLoader.bind(request, holder.imageView);

		long now = TimeUtil.now();
		String timeDesc = TimeUtil.getTimeDesc(item.createDate, now);
		// When no relative description comes back, the creation date is shown as year-month-day
		// instead.
		if (timeDesc == null || timeDesc.equals("")) {
			timeDesc = DateFormatUtils.format(item.createDate, "yyyy-MM-dd");
			holder.timeView.setText(timeDesc);
		} else {
			holder.timeView.setText(timeDesc);
		}

		return convertView;
	}

	class MsgHolder {
		RecyclingImageView imageView;
		TextView contentView;
		TextView timeView;

		public MsgHolder(View v) {
			imageView = (RecyclingImageView) v.findViewById(R.id.m_pic);
			contentView = (TextView) v.findViewById(R.id.sys_msg_content);
			timeView = (TextView) v.findViewById(R.id.sys_msg_time);
		}
	}
}
