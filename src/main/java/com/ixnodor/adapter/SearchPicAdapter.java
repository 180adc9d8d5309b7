/*
 * Lays out search results as a two-column grid of square picture cells, each with the author's
 * avatar and nickname. getView sizes each cell and sets its margins by position, then loads the
 * first cover's thumbnail and the avatar through a SearchPicListener. It also stores the position
 * in view tags that PicClickListener and PicItemClickListener read back on a tap. loadPicsById
 * fetches a user by id and opens that user's page through SearchPicCallback.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Image;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchPicAdapter extends ArrayAdapter<Atlas> {

	public SearchPicAdapter(Context context, int resource, List<Atlas> objects) {
		super(context, resource, objects);
		// The context must be a MainActivity, or the cast throws.
		activity = (MainActivity) context;
		headSize = context.getResources().getDimensionPixelSize(
				R.dimen.s_headSize);
		// Each cell's edge is the screen width less 30dp, halved; at density 3 on a 1080px screen
		// that is (1080 - 90) / 2 = 495px, and margin is 30px.
		picSize = (activity.getScreenWidth() - DensityUtil.dipToPx(activity, 30.0F)) / 2;
		margin = DensityUtil.dipToPx(activity, 10.0F);
	}

	SearchPicListener listener;

	final MainActivity activity;

	protected int headSize = 0;
	private int picSize;
	private int margin;

	/**
	 * When this is false, getView leaves the top and bottom margins as they already are on the
	 * inflated or recycled layout params.
	 */
	private boolean showTopMargin = true;
	private final LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	public void setListener(SearchPicListener listener) {
		this.listener = listener;
	}

	public void setShowTopMargin(boolean showTopMargin) {
		this.showTopMargin = showTopMargin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Atlas item = getItem(position);
		final ArrayList<Image> covers = item.coverKeys;
		SearchPicHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_pic_item, parent,
					false);

			holder = new SearchPicHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.pic_layout);
			holder.picView = (RecyclingImageView) convertView
					.findViewById(R.id.search_img);
			holder.descView = (TextView) convertView
					.findViewById(R.id.home_item_userdesc);
			holder.avatarView = (CircularImageView) convertView
					.findViewById(R.id.home_item_userico);
			android.widget.RelativeLayout.LayoutParams l1 = (android.widget.RelativeLayout.LayoutParams) holder.picView
					.getLayoutParams();
			l1.width = picSize;
			l1.height = picSize;
			holder.picView.setLayoutParams(l1);
			convertView.setTag(holder);
		} else {
			holder = (SearchPicHolder) convertView.getTag();
		}

		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.container
				.getLayoutParams();
		// Positions 0 and 1 form the first row. With exactly two items the last item is also
		// position 1, and it gets the top margin rather than the bottom one because the first
		// branch wins.
		if (showTopMargin) {
			if (position == 0 || position == 1) {
				// 第一行加入额外上边距
				params.topMargin = margin;
				params.bottomMargin = 0;
			} else if (position == this.getCount() - 1) {
				params.topMargin = 0;
				params.bottomMargin = margin;
			} else {
				params.topMargin = 0;
				params.bottomMargin = 0;
			}
		}
		// Only the outer screen edge of each cell gets the margin; at density 3, position 3 gets a
		// rightMargin of 30px and a leftMargin of 0.
		if (position % 2 == 0) {
			// 双数居左
			params.leftMargin = margin;
			params.rightMargin = 0;
		} else {
			// 单数居右
			params.leftMargin = 0;
			params.rightMargin = margin;
		}
		holder.container.setLayoutParams(params);

		// item.coverKeys must be non-null and non-empty: only its first Image is shown, through
		// its thumb, and an empty list throws here.
		final Image cover = covers.get(0).thumb;

		ImageRequest req = new ImageRequest(new File(StoragePaths.getDataDir(),
				cover.cacheKey));
		req.setCompressFormat(Bitmap.CompressFormat.JPEG);
		req.setUrl(cover.url);
		req.setSize(picSize, picSize);
		if (listener != null) {
			listener.loadImage(req, holder.picView);
		}
		// The first cover itself, not its thumb, is passed to ViewColorUtil for the picture's
		// background.
		ViewColorUtil.applyItemBackground(covers.get(0), holder.picView);

		if (holder.avatarView != null) {
			// A new PicClickListener is attached on every bind; it finds its item through the tag
			// written further down in this method.
			holder.avatarView.setOnClickListener(new PicClickListener(this));
		}

		if (holder.avatarView != null) {
			// The drawable is cleared first, so a recycled cell does not show the previous
			// author's avatar while the new one loads.
			holder.avatarView.setImageDrawable(null);
			ImageRequest req2 = new ImageRequest(new File(
					StoragePaths.getDataDir(), item.user.cacheKey));
			req2.setSize(headSize, headSize);
			req2.setCompressFormat(Bitmap.CompressFormat.JPEG);
			req2.setUrl(item.user.headUrl);
			req2.setDefaultResId(R.drawable.default_user_icon);
			if (listener != null) {
				listener.loadImage(req2, holder.avatarView);
			}

		}
		if (holder.descView != null) {
			holder.descView.setText(item.user.nickname);
		}
		// 纪录index.
		if (holder != null && holder.avatarView != null) {
			// The index is stored under a key so it does not clash with the container's plain tag,
			// and PicClickListener reads it back from here.
			holder.avatarView.setTag(R.id.home_item_userico, position);

		}
		holder.container.setTag(position);
		// Cell taps are wired only when a listener is set, because PicItemClickListener calls the
		// listener directly.
		if (listener != null) {
			holder.container.setOnClickListener(new PicItemClickListener(this,
					item));
		}
		return convertView;
	}

	public static class SearchPicHolder {
		private RelativeLayout container;
		private RecyclingImageView picView;
		private TextView descView;
		private CircularImageView avatarView;

	}

	public interface SearchPicListener {
		void loadImage(ImageRequest req, RecyclingImageView imageView);

		void onItemClick(int position, Atlas item);
	}

	/**
	 * 按id请求数据，成功后打开返回用户的页面
	 * 
	 * @param id 请求参数id
	 */
	public void loadPicsById(String id) {
		// The response is turned into a User by SearchPicCallback; if that result is null or the
		// activity is gone, no page opens.
		RequestParams params = new RequestParams();
		params.put("id", id);

		activity.getHttpClient().get(activity, AppConstants.ApiUrls.infoUrl(), params,
				new SearchPicCallback(this));
	}
}
