/*
 * Binds a user's feed cards in a list: avatar, nickname, time, a square cover image, description
 * with mentions, links, tags, comments and like state. Images load only through the optional
 * FeedActionListener; without one the card keeps its default images. Taps on each part of the card
 * go to small listener classes that receive this adapter and reach the activity, feeds and holder
 * through its package-visible members. Liking updates the feed object in place, then posts to the
 * add or cancel endpoint.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.model.Image;
import com.ixnodor.model.Link;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.CommentListView;
import com.ixnodor.view.ui.FlowLayout;
import com.ixnodor.view.ui.TplusShowTabelsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseAdapter directly, reading items straight from the list handed in.
 */
public class UserCenterAdapter extends BaseAdapter  {

	private LayoutInflater inflater;
	/**
	 * The constructor casts its context, so this adapter needs a MainActivity; the listener
	 * classes use this field to open dialogs and fragments.
	 */
	MainActivity activity;
	private boolean showDeleteButton = true;
	/**
	 * The list handed in, not a copy; changes made by the caller show after the list is refreshed.
	 */
	ArrayList<Atlas> feeds;
	/**
	 * When null, avatar and cover requests are built but never loaded, and like taps are not
	 * forwarded.
	 */
	HomeFeedAdapter.FeedActionListener actionListener;
    private int avatarSize = 0 ;

	public UserCenterAdapter(Context context, ArrayList<Atlas> feeds, boolean showDeleteBtn) {
		activity = (MainActivity) context;
		this.feeds = feeds;
		this.showDeleteButton = showDeleteBtn;
		avatarSize = DensityUtil.dip2px(context, 50.0F);
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/* 返回item总数 */
	@Override
	public int getCount() {
		return feeds.size();
	}

	/* 返回一个对象 */
	@Override
	public Object getItem(int arg0) {
		return feeds.get(arg0);
	}

	/* 返回item的ID */
	@Override
	public long getItemId(int arg0) {
		// The id is just the position, not the feed's own id.
		return arg0;
	}

	public void setActionListener(HomeFeedAdapter.FeedActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// Cover count minus one, capped at 5: three covers give 2, eight give 5, and an empty
		// cover list gives -1. Every row still inflates the same layout.
		int itemImages = getFeedAt(position).coverKeys.size() - 1;
		return itemImages > 5 ? 5 : itemImages;
	}

	/* 根据position返回相应的Item */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserCenterHolder holder = null;
		Atlas feed = getFeedAt(position);
		// covers
		final ArrayList<Image> covers = feed.coverKeys;

		// Views are looked up and the avatar tap listener attached only on inflation; everything
		// below is rebound on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_usercenter_sub_two, parent, false);
			holder = new UserCenterHolder();
			holder.userDescView = (TextView) convertView.findViewById(R.id.home_item_userdesc);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_home_date);
			holder.avatarView = (CircularImageView) convertView.findViewById(R.id.home_item_userico);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_img);
			holder.commentView = (ImageView) convertView.findViewById(R.id.tvcomment);
			holder.shareView = (ImageView) convertView.findViewById(R.id.tvshare);
			holder.praiseView = (ImageView) convertView.findViewById(R.id.tvpraise);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.home_item_praise);
			holder.descView = (TextView) convertView.findViewById(R.id.home_item_desc);
			holder.commentListView = (CommentListView) convertView.findViewById(R.id.fd_commentlist);
			holder.moreCommentTipsView = (TextView) convertView.findViewById(R.id.more_comment_tips);
			// for links
			holder.labelsLayout = (FlowLayout) convertView.findViewById(R.id.home_item_url);
			// for tags
			holder.tagsView = (TplusShowTabelsView) convertView.findViewById(R.id.add_image_label);
			if (holder.avatarView != null) {
				// One listener per view; it finds the feed from the position tag set further down
				// in each bind.
				holder.avatarView.setOnClickListener(new UserIconClickListener(this));
			}
			holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.riv_image);
			// The cover view is made a square the width of the screen.
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = activity.getScreenWidth();
			params.height = activity.getScreenWidth();
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (UserCenterHolder) convertView.getTag();
		}

		if (showDeleteButton) {
			holder.deleteView.setVisibility(View.VISIBLE);
			// Passing false takes bindDeleteButton's only branch, so the button gets its icon and
			// tap handler on every bind.
			bindDeleteButton(holder.deleteView, false, position);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}

		if (holder.avatarView != null) {
			// Resetting to the default first keeps a recycled row from showing the previous user's
			// avatar while the new one loads.
			holder.avatarView.setImageResource(R.drawable.default_user_icon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
			params.width = avatarSize;
			params.height = avatarSize;
			holder.avatarView.setLayoutParams(params);
			ImageRequest avater = new ImageRequest(new File(StoragePaths.getDataDir(), feed.user.cacheKey));
			avater.setSize(avatarSize, avatarSize);
			avater.setCompressFormat(Bitmap.CompressFormat.JPEG);
			avater.setUrl(feed.user.headUrl);
			avater.setDefaultImage(R.drawable.default_user_icon);
			if(actionListener != null){
				actionListener.loadImage(avater, holder.avatarView);
			}
		}

		if (holder.userDescView != null) {
			/* Display user nickname here */
			holder.userDescView.setText(feed.user.nickname);
		}

		if (holder.dateView != null) {
			long now = TimeUtil.now();
			String timeDesc = TimeUtil.getTimeDesc(feed.createDate, now);
			// With no relative description, the creation date is shown as year-month-day.
			if (timeDesc == null || timeDesc.equals("")) {
				timeDesc = DateFormatUtils.format(feed.createDate, "yyyy-MM-dd");
				holder.dateView.setText(timeDesc);
			} else {
				holder.dateView.setText(timeDesc);
			}
		}

		if (holder != null && holder.avatarView != null) {
			// The current position is stored on the avatar under its own id, which
			// UserIconClickListener reads on tap.
			holder.avatarView.setTag(R.id.home_item_userico, position);
		}

        // cover
        Image image = covers.get(0);
        // The first cover's thumbnail is loaded as a square at screen width; the feed must have at
        // least one cover or get(0) throws.
        Image thumb = image.thumb;
        File coverFile = new File(StoragePaths.getDataDir(), thumb.cacheKey);
        ImageRequest request = new ImageRequest(coverFile);
        request.setSize(activity.getScreenWidth(), activity.getScreenWidth());
        request.setCompressFormat(Bitmap.CompressFormat.JPEG);
        request.setUrl(thumb.url);
        if(actionListener != null){
        	actionListener.loadImage(request, holder.imageView);
        }

        // The background is derived from the first cover, the same image loaded into this view.
        ViewColorUtil.applyItemBackground(covers.get(0), holder.imageView);

        // card extra(like & comment & desc & ...)
        bindCardExtras(holder, feed, position);

		// bindCardExtras already set visibility for the links layout; this block sets it again and
		// fills in the labels.
		if (feed.links != null && feed.links.size() > 0) {
			holder.labelsLayout.setVisibility(View.VISIBLE);
            bindLabels(holder.labelsLayout, feed.links);
		} else {
			holder.labelsLayout.setVisibility(View.GONE);
		}

		// The remarks list rides on the tags view's tag; the tap listener is set only when there
		// is at least one remark.
		holder.tagsView.setTag(feed.remarks);
		if (feed.remarks != null && feed.remarks.size() > 0) {
			holder.tagsView.setTabOnClickLintenser(new TabSelectListener(this, feed));
		}

		return convertView;
	}

	/**
	 * Package-visible so the tap listeners can look up the feed for a stored position.
	 */
	Atlas getFeedAt(int position) {
		return feeds.get(position);
	}

	/**
	 * Sends a broadcast carrying the feed id under the action "com.ixnodor.delete.image.action",
	 * for receivers that delete the matching atlas.
	 */
	public void sendDeleteBroadcast(String id) {
		// 发送广播用于删除相应的图集
		Intent intent = new Intent();
		intent.setAction("com.ixnodor.delete.image.action");
		intent.putExtra("id", id);
		activity.sendBroadcast(intent);
	}

	/**
	 * Acts only when showDelete is false; the request parameters carry the feed's itemId and go to
	 * the dialog listener with the view and position.
	 */
	private void bindDeleteButton(ImageView deleteView, boolean showDelete, int position) {
		if (!showDelete) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setImageResource(R.drawable.but_card_delete);
			RequestParams params = new RequestParams();
			params.put("id", feeds.get(position).itemId);
			deleteView.setOnClickListener(new DeleteDialogClickListener(this, params, deleteView, position));
		}
	}

	/**
	 * A followed user gets a hidden button with the follow listener; otherwise the button is shown
	 * with the attention icon and its own listener.
	 */
	final void bindAttentionButton(ImageView attention, boolean attented, int position) {
		if (attented) {// 已经关注
			attention.setVisibility(View.GONE);
			attention.setOnClickListener(new FollowClickListener5(this, position, attention));
		} else {
			attention.setVisibility(View.VISIBLE);
			attention.setImageResource(R.drawable.tplus_attention);
			attention.setOnClickListener(new AttentionClickListener3(this, attention, position));
		}
	}

	private void bindComments(Atlas feed, CommentListView commentList, List<Comment> comments) {
		// A fresh comment adapter is made on each bind, with a delegate that knows this feed.
		CommentAdapter adapter = new CommentAdapter(activity, comments);
		adapter.setActionListener(new ResultDelegate(this, feed,adapter));
		commentList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setLikeIcon(ImageView praiseView) {
		praiseView.setImageResource(R.drawable.tplus_card_button_like);
	}

	private void setLikedIcon(ImageView praiseView) {
		praiseView.setImageResource(R.drawable.tplus_card_button_like_click);
	}

	/**
	 * The icon always follows feed.liked. With updateCount true the count moves one step toward
	 * the new state: a feed just liked at 4 goes to 5 and shows "获得5次赞". Binding passes false, so
	 * only the icon changes.
	 */
	public void updateLikeState(Atlas feed, ImageView praiseView, TextView praiseNumView, boolean updateCount) {
		if (feed.liked) {
			setLikedIcon(praiseView);
			if (updateCount) {
				feed.praiseNum++;
				praiseNumView.setText("获得" + feed.praiseNum + "次赞");
			}
		} else {
			setLikeIcon(praiseView);
			if (updateCount) {
				feed.praiseNum--;
				praiseNumView.setText("获得" + feed.praiseNum + "次赞");
			}
		}
	}

	/**
	 * Does nothing when user is null. The likeUsers list is updated from the state before the
	 * toggle, and the flag is flipped before updateLikeState and the endpoint choice, since both
	 * read the new state.
	 */
	final void toggleLike(int position, User user, Atlas feed, UserCenterHolder holder, ImageView praiseView,
			TextView praiseNum) {
		if (user != null) {
			if (feed.liked) {
				// Unliking removes the user from the likers list when present.
				if (getFeedAt(position).likeUsers.contains(user)) {
					getFeedAt(position).likeUsers.remove(user);
				}
			} else {
				if (getFeedAt(position).likeUsers.contains(user)) {
					// remove(index) returns the same user, who is re-added at index 0, so an
					// existing liker moves to the front instead of being added twice.
					getFeedAt(position).likeUsers.add(0, getFeedAt(position).likeUsers.remove(getFeedAt(position).likeUsers.indexOf(user)));
				} else {
					getFeedAt(position).likeUsers.add(0, user);
				}
			}

			feed.liked = feed.liked ? false : true;
			updateLikeState(feed, praiseView, praiseNum, true);
			// udpate info to server
			RequestParams params = new RequestParams();
			params.put("atlasId", feed.itemId);
			params.put("userId", user.itemId);
			String likeUrl = AppConstants.ApiUrls.praiseAddUrl();
			// The URL follows the new state: now liked posts to the add endpoint, now unliked to
			// the cancel endpoint.
			if (!feed.liked) {
				likeUrl = AppConstants.ApiUrls.praiseCancelUrl();
			}
			activity.getHttpClient().post(activity, likeUrl, params, new ToggleFavoriteHandler(this, feed, praiseView, praiseNum));
			if(actionListener != null){
				// The action listener is told after the local state and request are already
				// updated.
				actionListener.onLikeIconClick(position, getFeedAt(position), holder.praiseView);
			}
		}
	}

	/**
	 * Rebinds everything below the cover on each call, replacing the tap listeners so they carry
	 * this position and feed.
	 */
	private void bindCardExtras(UserCenterHolder holder, Atlas atlas, int position) {
		if (atlas.links == null || atlas.links.isEmpty()) {
			holder.labelsLayout.setVisibility(View.GONE);
		} else {
			holder.labelsLayout.setVisibility(View.VISIBLE);
		}

		// Cleared on every bind so a recycled row does not keep the previous feed's tags.
		holder.tagsView.clear();
		if (holder.descView != null) {// desc
			// Empty content hides the description; the content must not be null, or equals throws.
			if (!atlas.content.equals("")) {
				if (holder.descView.getVisibility() != View.VISIBLE) {
					holder.descView.setVisibility(View.VISIBLE);
				}
				TextSpanUtils.setTextWithMentions(activity, holder.descView, atlas.content, atlas.atMentions,
						new ItemClickCallback(this, position));

			} else {
				holder.descView.setVisibility(View.GONE);
			}
		}

		if (holder.commentListView != null) {// comment list
			bindComments(atlas, holder.commentListView, atlas.comments);
		}

		if (holder.moreCommentTipsView != null) {// comment tips
			// Shown only when there are more than three comments: four show the tip, three hide
			// it.
			if (atlas.comments.size() > 3) {
				holder.moreCommentTipsView.setVisibility(View.VISIBLE);
			} else {
				holder.moreCommentTipsView.setVisibility(View.GONE);
			}
		}
		// Set outside the null check above, so the layout must contain this view.
		holder.moreCommentTipsView.setOnClickListener(new ItemPositionClickListener(this, position));

		if (holder.praiseCountView != null) {
			holder.praiseCountView.setText("获得" + atlas.praiseNum + "次赞");
		}

		holder.commentView.setOnClickListener(new CommentClickListener3(this, atlas, holder));

		ImageView praiseView = holder.praiseView;
		TextView praiseNumView = holder.praiseCountView;
		// Passing false sets only the icon, leaving the stored count unchanged.
		updateLikeState(atlas, holder.praiseView, holder.praiseCountView, false);
		praiseView.setOnClickListener(new ItemClickListener(this, position, atlas, holder, praiseView, praiseNumView));

		holder.shareView.setOnClickListener(new ShareClickListener2(this, holder, atlas));
		holder.imageView.setOnClickListener(new IndexClickListener(this, position));
	}

	/**
	 * Returns null and changes nothing when the layout or list is null. Old labels are removed
	 * first, since recycled rows keep them, then one label view per link is added, each opening
	 * that link on tap.
	 */
	public View bindLabels(FlowLayout layout, List<Link> links) {
		if (layout == null || links == null) {
			return null;
		}
		layout.removeAllViews();
		for (int i = 0; i < links.size(); i++) {
			Link link = links.get(i);
			String name = link.name;
			View labelView = inflater.inflate(R.layout.fg_label_item, null);
			TextView contentView = (TextView) labelView.findViewById(R.id.lag_txt);
			contentView.setText(name);
			layout.addView(labelView);
			labelView.setOnClickListener(new OpenWebClickListener(this, link));
		}
		return layout;
	}

	/**
	 * The package-visible fields are read by the tap listeners; CommentsLoadedHandler resets
	 * commentListView's adapter after new comments.
	 */
	static class UserCenterHolder {
		RecyclingImageView imageView;
		CommentListView commentListView;
        ImageView shareView;
		// nickname
		private TextView userDescView;
		// for seconds ago
		private TextView dateView;
		// avatar
		private CircularImageView avatarView;
		// delete view
		private ImageView deleteView;
		private ImageView commentView;
		private ImageView praiseView;
		// like
		private TextView praiseCountView;
		// desc
		private TextView descView;
		private TextView moreCommentTipsView;
		// link
		private FlowLayout labelsLayout;
		// tag
		private TplusShowTabelsView tagsView;
	}
}
