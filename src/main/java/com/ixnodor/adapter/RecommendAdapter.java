/*
 * Shows recommended users as rows with an avatar, nickname, intro text, a follow toggle and up to
 * three square cover images. getView fills each row from a UserFeed and reuses a RecommendHolder
 * stored in the view tag. All image loading goes through a RecommendImageListener, so without one
 * no avatar or cover is fetched. bindFollowButton pairs the toggle's icon with the click listener
 * that reverses it: the followed state sends a cancel request and the other state an add request,
 * and both callbacks call bindFollowButton again with the new state.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.Image;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.List;

public class RecommendAdapter extends ArrayAdapter<UserFeed> {

	public RecommendAdapter(Context context, int resource,
			List<UserFeed> objects) {
		super(context, resource, objects);
		// The context must be a LoginActivity or the cast throws. The follow listeners use this
		// field for the HTTP client, and their callbacks test it for null before they touch the
		// row.
		activity = (LoginActivity)context;
		// The avatar edge is 36dp in pixels; at density 3 that is 108px.
		this.avatarSize = DensityUtil.dipToPx(context, 36.0F);
	}

	private RecommendImageListener listener;

	private int avatarSize = 0;

	private final LayoutInflater inflater;

	{
		// Instance initializers run after the super constructor call and before the constructor
		// body, so getContext() already returns the context passed to super.
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	LoginActivity activity;

	public void setItemListener(RecommendImageListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserFeed feed = getItem(position);
		RecommendHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fg_recommend_item, parent,
					false);
			holder = new RecommendHolder();
			holder.avatarView = (CircularImageView) convertView
					.findViewById(R.id.fuser_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.cm_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.cm_content);
			holder.followView = (ImageView) convertView
					.findViewById(R.id.follower);
			holder.firstImage = (RecyclingImageView) convertView
					.findViewById(R.id.item_imageview1);
			holder.secondImage = (RecyclingImageView) convertView
					.findViewById(R.id.item_imageview2);
			holder.thirdImage = (RecyclingImageView) convertView
					.findViewById(R.id.item_imageview3);

			// 布局中imageView设置宽高
			RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) holder.firstImage
					.getLayoutParams();
			// Each cover is a square one third of the screen width; a 1080px screen gives 360 by
			// 360. The sizes are set only when the row is first inflated, because recycled rows
			// keep them.
			l1.height = activity.getScreenWidth() / 3;
			l1.width = l1.height;
			holder.firstImage.setLayoutParams(l1);
			RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) holder.secondImage
					.getLayoutParams();
			l2.height = activity.getScreenWidth() / 3;
			l2.width = l2.height;
			holder.secondImage.setLayoutParams(l2);
			RelativeLayout.LayoutParams l3 = (RelativeLayout.LayoutParams) holder.thirdImage.getLayoutParams();
			l3.height = activity.getScreenWidth() / 3;
			l3.width = l3.height;
			holder.thirdImage.setLayoutParams(l3);
			convertView.setTag(holder);
		} else {
			holder = (RecommendHolder) convertView.getTag();
		}
		// The name and avatar views may be missing from the layout, but the follow view, content
		// view and three covers are used without checks and must exist.
		if (holder.nameView != null) {
			holder.nameView.setText(feed.user.nickname);
		}
		// The toggle is hidden on the logged-in user's own row; with nobody logged in it is always
		// shown. feed.user.itemId must not be null.
		if (TplusApplication.getInstance().getCurrentUser() != null
				&& feed.user.itemId.equalsIgnoreCase(TplusApplication
						.getInstance().getCurrentUser().itemId)) {
			holder.followView.setVisibility(View.GONE);
		} else {
			holder.followView.setVisibility(View.VISIBLE);
			// The toggle is rebound on every getView, so a recycled view gets a listener for this
			// row's position rather than for the row it showed before.
			if (feed.user.attention) {
				bindFollowButton(holder.followView, true, position);
			} else {
				bindFollowButton(holder.followView, false, position);
			}
		}
		if (holder.avatarView != null) {
			// The avatar file lies under the data directory and is named by the user's cache key;
			// headUrl is the download source, and default_user_icon is the fallback image.
			ImageRequest req = new ImageRequest(new File(
					StoragePaths.getDataDir(), feed.user.cacheKey));
			req.setSize(avatarSize, avatarSize);
			req.setCompressFormat(Bitmap.CompressFormat.JPEG);
			req.setUrl(feed.user.headUrl);
			req.setDefaultResId(R.drawable.default_user_icon);
			if (listener != null) {
				listener.loadImage(req, holder.avatarView);
			}

		}
		// All three covers are reset first, so a recycled row does not show the previous feed's
		// images when this feed has fewer than three covers or none.
		holder.firstImage.setImageResource(R.drawable.tplus_default);
		holder.secondImage.setImageResource(R.drawable.tplus_default);
		holder.thirdImage.setImageResource(R.drawable.tplus_default);
		if (feed.covers != null) {
			Image cover1, cover2, cover3;
			// Only the first three covers are used; a missing slot stays null and keeps the
			// default image.
			if (feed.covers.size() > 0) {
				cover1 = feed.covers.get(0);
			} else {
				cover1 = null;
			}
			if (feed.covers.size() > 1) {
				cover2 = feed.covers.get(1);
			} else {
				cover2 = null;
			}
			if (feed.covers.size() > 2) {
				cover3 = feed.covers.get(2);
			} else {
				cover3 = null;
			}

			if(cover1 != null){
				ImageRequest req = new ImageRequest(new File(
						StoragePaths.getDataDir(), cover1.cacheKey));
				// Unlike the avatar, each cover is requested at the width and height carried by
				// its Image, not at the on-screen square size.
				req.setSize(cover1.width, cover1.height);
				req.setCompressFormat(Bitmap.CompressFormat.JPEG);
				req.setUrl(cover1.url);
				req.setDefaultResId(R.drawable.tplus_default);
				if (listener != null) {
					listener.loadImage(req, holder.firstImage);
				}
			}
			
			if(cover2 != null){
				ImageRequest req = new ImageRequest(new File(
						StoragePaths.getDataDir(), cover2.cacheKey));
				req.setSize(cover2.width, cover2.height);
				req.setCompressFormat(Bitmap.CompressFormat.JPEG);
				req.setUrl(cover2.url);
				req.setDefaultResId(R.drawable.tplus_default);
				if (listener != null) {
					listener.loadImage(req, holder.secondImage);
				}
			}
			
			if(cover3 != null){
				ImageRequest req = new ImageRequest(new File(
						StoragePaths.getDataDir(), cover3.cacheKey));
				req.setSize(cover3.width, cover3.height);
				req.setCompressFormat(Bitmap.CompressFormat.JPEG);
				req.setUrl(cover3.url);
				req.setDefaultResId(R.drawable.tplus_default);
				if (listener != null) {
					listener.loadImage(req, holder.thirdImage);
				}
			}
		}
		// Content that is null, or blank after trimming, is replaced by a fixed placeholder
		// sentence.
		if(feed.user.content == null || "".equals(feed.user.content.toString().trim())){
			holder.contentView.setText("这个人很懒 什么都没有留下");
		}else{
			holder.contentView.setText(feed.user.content);
		}
		return convertView;
	}

	/**
	 * Holds a row's views so that findViewById runs once for each inflated row.
	 */
	public static class RecommendHolder {
		@SuppressWarnings("unused")
		private RecyclingImageView firstImage, secondImage, thirdImage;
		private TextView nameView;
		private TextView contentView;

		private ImageView followView;
		private CircularImageView avatarView;
	}

	/**
	 * 设置请求图片的回调
	 * 
	 */
	public interface RecommendImageListener {
		void loadImage(ImageRequest req, RecyclingImageView imageView);
	}

	/**
	 * With followed true, it sets the followed icon and a FollowClickListener3, which cancels the
	 * follow; with false, it sets the plain icon and an UnfollowClickListener2, which adds it.
	 * position is the adapter index the listener looks up on click.
	 */
	final void bindFollowButton(ImageView view, boolean followed, int position) {
		if (followed) {
			view.setImageResource(R.drawable.tplus_attention_click);
			FollowClickListener3 listener = new FollowClickListener3(this,
					position, view);
			view.setOnClickListener(listener);

		} else {
			view.setImageResource(R.drawable.tplus_attention);
			UnfollowClickListener2 listener = new UnfollowClickListener2(this,
					position, view);
			view.setOnClickListener(listener);
		}
	}

}
