/*
 * Sectioned list adapter for the home timeline. Each Atlas in feedList is one section, with a
 * header view for the author and date and exactly one item view for the cover image, text,
 * comments, labels and the like, comment and share buttons. Views are recycled through holders
 * stored in their tags. Click handling lives in small listener classes that keep a reference back
 * to this adapter and use its activity, feedList, listener and bind methods directly. Network
 * calls go through the activity's API client, and image loading is handed to the
 * FeedActionListener.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.model.Image;
import com.ixnodor.model.Link;
import com.ixnodor.model.User;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.CommentListView;
import com.ixnodor.view.ui.FlowLayout;
import com.ixnodor.view.ui.TplusShowTabelsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页时间轴adapter
 */
public class HomeFeedAdapter extends SectionedBaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_FOOTER = 5;
    /**
     * MAX_CHILD_COUNT caps the child view type and is also reported as the header type count.
     */
    public static final int MAX_CHILD_COUNT = 6;


    /**
     * Callbacks to the hosting screen; images are requested only through loadImage, so without a
     * listener no cover or avatar is loaded.
     */
    public interface FeedActionListener {
        void onItemClick(int pos, Atlas item);

        void onLikeIconClick(int pos, Atlas item, ImageView view);

        void onCommentClick(Atlas item, Comment toReplyComment, final CommentAdapter adapter);

        void onItemLayoutClick(int pos, Atlas item, LinearLayout layout);

        void loadImage(ImageRequest request, RecyclingImageView view);

        void onCommentCountClick(int pos, Atlas item, TextView view);

        void onPraiseCountClick(int pos, Atlas item, TextView view);

        void onPraiseChanged(int pos, Atlas item, ImageView view);
    }

    /**
     * Cast from the constructor context, so the adapter must be built with a MainActivity; the API
     * client, image size and app come from it.
     */
    final MainActivity activity;
    /**
     * Shared with the caller's list and changed by the delete callback; section indices map
     * directly onto it.
     */
    List<Atlas> feedList;

    final private LayoutInflater inflater;

    public HomeFeedAdapter(Context context, List<Atlas> itemSet) {
        activity = (MainActivity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 50 dp converted to pixels once, for this context's density.
        avatarSize = DensityUtil.dipToPx(context, 50.0F);
        this.feedList = itemSet;
    }


    /**
     * Field initialisers run before the constructor body, so this 0 is replaced by the pixel size
     * set in the constructor.
     */
    protected int avatarSize = 0;

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * When true, the current user's own feeds show a delete button in their header; headers read
     * the flag only when they are rebound.
     */
    private boolean deleteMode = false;

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    FeedActionListener listener;

    public void setActionListener(FeedActionListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the body of one feed: link visibility, description with mentions, comment list,
     * more-comments tip, like state and count, and the comment, like, share and image click
     * listeners.
     */
    private void bindItem(ItemViewHolder itemViewHolder, Atlas item, final int pos) {
        if (item.links == null || item.links.isEmpty()) {
            itemViewHolder.urlLayout.setVisibility(View.GONE);
        } else {
            itemViewHolder.urlLayout.setVisibility(View.VISIBLE);
        }
        // Cleared on each bind because a recycled row still holds the previous feed's labels.
        itemViewHolder.labelsView.clear();
        if (itemViewHolder.descView != null) {
            // content is compared with equals, so it must be non-null; an empty string hides the
            // description.
            if (!item.content.equals("")) {
                if (itemViewHolder.descView.getVisibility() != View.VISIBLE)
                    itemViewHolder.descView.setVisibility(View.VISIBLE);
                ImageUserClickListener imageUserClickListener = new ImageUserClickListener(this,
                        pos);
                TextSpanUtils.setTextWithMentions(activity, itemViewHolder.descView, item.content,
                        item.atMentions, imageUserClickListener);
            } else {
                itemViewHolder.descView.setVisibility(View.GONE);
            }

        }

        if (itemViewHolder.commentList != null) {
            bindComments(item, itemViewHolder.commentList, item.comments);
        }

        if (itemViewHolder.moreCommentsTip != null) {
            // More than three comments shows the tip; with exactly three it stays hidden.
            if (item.comments.size() > 3) {
                itemViewHolder.moreCommentsTip.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.moreCommentsTip.setVisibility(View.GONE);
            }

        }
        itemViewHolder.moreCommentsTip.setOnClickListener(new CommentClickListener2(this, pos));
        if (itemViewHolder.praiseCountView != null) {
            itemViewHolder.praiseCountView.setText("获得" + item.praiseNum + "次赞");
        }

        itemViewHolder.commentButton.setOnClickListener(new CommentSendClickListener(this, item,
                itemViewHolder));

        ImageView imageLikeView = itemViewHolder.praiseButton;
        TextView imageCommentCountView = itemViewHolder.praiseCountView;
        // autoUpdate is false here, so a bind only sets the icon and never changes praiseNum.
        updateLikeState(item, imageLikeView, itemViewHolder.praiseCountView, false);
        imageLikeView.setOnClickListener(new LikeClickListener(this, pos, item, itemViewHolder,
                imageLikeView, imageCommentCountView));

        itemViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, itemViewHolder,
                item));

        itemViewHolder.imageView.setOnClickListener(new DetailClickListener(this, pos));

    }

    /**
     * Sets the like icon from item.liked. With autoUpdate the count also moves by one toward the
     * current state, so it is called once after liked has been flipped: praiseNum 4 with liked now
     * true becomes 5, and the label is rebuilt with 5.
     */
    public void updateLikeState(Atlas item, ImageView imageLikeView, TextView likeCountView, boolean autoUpdate) {
        if (item.liked) {
            setLikedIcon(imageLikeView);
            if (autoUpdate) {
                item.praiseNum += 1;
                likeCountView.setText("获得" + item.praiseNum + "次赞");
            }
        } else {
            setUnlikedIcon(imageLikeView);
            if (autoUpdate) {
                item.praiseNum -= 1;
                likeCountView.setText("获得" + item.praiseNum + "次赞");
            }
        }
    }


    /**
     * Toggles the like for one feed at once: the like list, icon and count change before the add
     * or cancel request is sent with LikeResponseHandler. A null user does nothing.
     */
    final void onPraiseClick(int pos, User userinfo, Atlas item, ItemViewHolder itemView, ImageView imageLikeView, TextView likeCountView) {
        if (userinfo == null) {
            return;
        }
        EventLogger.logEvent(activity, "图片列表" + (item.liked ? "取消赞" : "点赞"));
        // Unliking removes the user; liking moves the user to the front, or inserts at index 0 if
        // absent. contains and indexOf depend on User.equals.
        if (item.liked) {
            if (getFeed(pos).likeUsers.contains(userinfo)) {
                getFeed(pos).likeUsers.remove(userinfo);
            }
        } else {
            if (getFeed(pos).likeUsers.contains(userinfo)) {
                getFeed(pos).likeUsers.add(0, getFeed(pos).likeUsers.remove(getFeed(pos).likeUsers.indexOf(userinfo)));
            } else {
                getFeed(pos).likeUsers.add(0, userinfo);
            }
        }
        // Flipped before updateLikeState so the count moves the right way, and before choosing the
        // URL: a now-liked item sends the add request, a now-unliked one the cancel request.
        item.liked = !item.liked;
        updateLikeState(item, imageLikeView, likeCountView, true);
        RequestParams params = new RequestParams();
        params.put("atlasId", item.itemId);
        params.put("userId", userinfo.itemId);

        String url;

        url = ApiUrls.praiseAddUrl();
        if (!item.liked) {
            url = ApiUrls.praiseCancelUrl();
        }
        activity.getApiClient().sendRequest(activity, url, params,
                new LikeResponseHandler(this, item, imageLikeView, likeCountView));
        if (listener != null) {
            listener.onLikeIconClick(pos, getFeed(pos), itemView.praiseButton);
        }

    }

    /**
     * Looks up each child view of a newly inflated item layout once and stores it in the holder.
     */
    private void findItemViews(View convertView, ItemViewHolder itemViewHolder, int pos) {
        itemViewHolder.commentButton = (ImageView) convertView.findViewById(R.id.tvcomment);
        itemViewHolder.shareButton = (ImageView) convertView.findViewById(R.id.tvshare);
        itemViewHolder.praiseButton = (ImageView) convertView.findViewById(R.id.tvpraise);
        itemViewHolder.praiseCountView = (TextView) convertView.findViewById(R.id.home_item_praise);
        itemViewHolder.descView = (TextView) convertView.findViewById(R.id.home_item_desc);
        itemViewHolder.commentList = (CommentListView) convertView.findViewById(R.id.fd_commentlist);
        itemViewHolder.moreCommentsTip = (TextView) convertView.findViewById(R.id.more_comment_tips);
        itemViewHolder.urlLayout = (FlowLayout) convertView.findViewById(R.id.home_item_url);
        itemViewHolder.labelsView = (TplusShowTabelsView) convertView.findViewById(R.id.add_image_label);

    }

    private void bindComments(Atlas feed, CommentListView listView,
                              List<Comment> comments) {
        // A new CommentAdapter is created on every bind, with a submit listener tied to this feed
        // and to that adapter.
        CommentAdapter commentAdapter = new CommentAdapter(activity, comments);
        commentAdapter.setActionListener(new CommentSubmitListener(this, feed, commentAdapter));
        listView.setAdapter(commentAdapter);
    }


    /**
     * Rebuilds the link chips: old children are removed and one chip per link shows its name and
     * opens the link on click. Returns null when the layout or list is null, otherwise the layout
     * itself.
     */
    public View addLabels(FlowLayout labelsLay, List<Link> list) {
        if (labelsLay == null || list == null) {
            return null;
        }
        labelsLay.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Link link = list.get(i);
            String lag = link.name;
            View labels = inflater.inflate(R.layout.fg_label_item, null);
            TextView lagText = (TextView) labels.findViewById(R.id.lag_txt);
            lagText.setText(lag);
            labelsLay.addView(labels);
            labels.setOnClickListener(new WebLinkClickListener(this, link));
        }
        return labelsLay;
    }

    private void setUnlikedIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.tplus_card_button_like);
    }

    private void setLikedIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.tplus_card_button_like_click);
    }

    /**
     * 绑定删除按钮事件
     *
     * @param imgDelete 删除按钮
     * @param setDelete false 时显示删除按钮并绑定点击事件
     * @param p         位置
     */
    private void bindDeleteButton(ImageView imgDelete, boolean setDelete, int p) {
        // With setDelete true nothing is changed, so the button keeps whatever state it had.
        if (!setDelete) {
            imgDelete.setVisibility(View.VISIBLE);
            imgDelete.setImageResource(R.drawable.tplus_delete);
            // Built at bind time, so the params capture this section's atlas id.
            RequestParams deleteParams = new RequestParams();
            deleteParams.put("id", feedList.get(p).itemId);
            imgDelete.setOnClickListener(new DeletePhotoClickListener(this, deleteParams,
                    imgDelete, p));
        }
    }

    /**
     * 绑定关注按钮事件
     *
     * @param followButton   关注按钮
     * @param isSetFollowBtn 是否隐藏 true 隐藏
     * @param p              位置
     */
    final void bindFollowButton(ImageView followButton, boolean isSetFollowBtn, int p) {
        // A hidden button still gets an UnfollowClickListener; with false the plain follow icon
        // and a FollowClickListener are set, so a recycled header never keeps a stale listener.
        if (isSetFollowBtn) {
            followButton.setVisibility(View.GONE);
            followButton.setOnClickListener(new UnfollowClickListener(this, p, followButton));
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setImageResource(R.drawable.tplus_attention);
            followButton.setOnClickListener(new FollowClickListener(this, followButton, p));
        }
    }


    /**
     * Sections map one to one onto feedList, so a section index is a list index.
     */
    final Atlas getFeed(int section) {
        return feedList.get(section);
    }

    @Override
    public int getSectionCount() {
        return feedList.size();
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        // No item objects are provided: every child returns null here and id 0 below.
        return null;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionItemCount(int section) {
        // Every section has exactly one child row, the cover-and-body item.
        return 1;
    }

    /**
     * Builds the single child row of a section. New rows get a holder and a square image of the
     * activity's image size; recycled rows reuse the holder. A pending-upload feed with a bitmap
     * shows it and returns before any other binding; otherwise the first cover's thumbnail is
     * requested and the body bound.
     */
    @Override
    public View getItemView(int section, int position, View convertView,
                             ViewGroup parent) {
        ItemViewHolder itemViewHolder;

        Atlas item = getFeed(section);
        ArrayList<Image> coverKeys = item.coverKeys;

        int location = position;

        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();

            convertView = inflater.inflate(R.layout.home_pinned_item, parent,
                    false);

            findItemViews(convertView, itemViewHolder, location);

            RecyclingImageView image = (RecyclingImageView) convertView.findViewById(R.id.riv_image);

            itemViewHolder.imageView = image;
            android.view.ViewGroup.LayoutParams params = itemViewHolder.imageView.getLayoutParams();
            params.width = activity.getImageSize();
            params.height = activity.getImageSize();
            itemViewHolder.imageView.setLayoutParams(params);


            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (item.getSelected()) { // 等待上传的图片
            // The busy listener is attached even when there is no bitmap; that case falls through
            // to normal cover loading.
            itemViewHolder.imageView.setOnClickListener(new UploadBusyClickListener(this));
            Bitmap bitmap = item.getBitmap();
            if (bitmap != null) {
                itemViewHolder.imageView.setImageBitmap(bitmap);
                return convertView;
            }
        }

        // coverKeys must hold at least one image, or get(0) throws.
        Image cover = coverKeys.get(0);
        Image imageDesc = cover.thumb;

        // The thumbnail file is named by its cache key under the data directory, requested as a
        // square of the activity image size and stored as JPEG.
        ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(),
                imageDesc.cacheKey));
        request.setSize(activity.getImageSize(), activity.getImageSize());
        request.setCompressFormat(android.graphics.Bitmap.CompressFormat.JPEG);
        request.setUrl(imageDesc.url);

        if (listener != null) {
            listener.loadImage(request, itemViewHolder.imageView);
        }

        ViewColorUtil.applyItemBackground(cover, itemViewHolder.imageView);

        bindItem(itemViewHolder, item, section);


        if (item.links != null && item.links.size() > 0) {
            itemViewHolder.urlLayout.setVisibility(View.VISIBLE);
            addLabels(itemViewHolder.urlLayout, item.links);
        } else {
            itemViewHolder.urlLayout.setVisibility(View.GONE);
        }
        // The remarks list is kept as the labels view's tag; a select listener is attached only
        // when there is at least one remark.
        itemViewHolder.labelsView.setTag(item.remarks);
        if (item.remarks != null && item.remarks.size() > 0) {
            itemViewHolder.labelsView.setTabOnClickLintenser(new TagSelectListener(this, item));
        }
        return convertView;
    }

    /**
     * Builds the header row of a section: author name, relative date, avatar, and either a follow
     * button or, for the user's own feed in delete mode, a delete button.
     */
    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        HeadViewHolder headViewHolder;

        Atlas feed = getFeed(section);
        if (convertView == null) {
            headViewHolder = new HeadViewHolder();
            convertView = inflater.inflate(R.layout.home_pinned_head_content,
                    parent, false);

            headViewHolder.descView = (TextView) convertView
                    .findViewById(R.id.home_item_userdesc);

            headViewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_home_date);


            headViewHolder.avatarView = (CircularImageView) convertView
                    .findViewById(R.id.home_item_userico);
            headViewHolder.followButton = (ImageView) convertView
                    .findViewById(R.id.follower_img);
            headViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_img);
            convertView.setTag(headViewHolder);


        } else {
            headViewHolder = (HeadViewHolder) convertView.getTag();
        }
        // Pending upload: the header shows the current user, "just now" and the default avatar.
        // This needs getTplusApp().getCurrentUser() to be non-null.
        if (feed.getSelected()) {
            headViewHolder.followButton.setVisibility(View.GONE);
            headViewHolder.deleteButton.setVisibility(View.GONE);
            User user = activity.getTplusApp().getCurrentUser();

            if (headViewHolder.descView != null)
                headViewHolder.descView.setText(user.nickname);

            if (headViewHolder.dateView != null)
                headViewHolder.dateView.setText("just now");

            if (headViewHolder.avatarView != null)
                headViewHolder.avatarView.setImageResource(R.drawable.default_user_icon);

            if (headViewHolder.avatarView != null) {
                headViewHolder.avatarView.setOnClickListener(new UploadClickListener(this));
            }
        } else {

            if (headViewHolder.avatarView != null) {
                headViewHolder.avatarView.setOnClickListener(new AvatarClickListener(this));
            }
            // A feed is the user's own when the app's current user and the feed's user are both
            // set and their item ids match; own feeds never show a follow button.
            if (TplusApplication.getInstance().getCurrentUser() != null && feed.user != null && feed.user.itemId.equals(TplusApplication.getInstance().getCurrentUser().itemId)) {
                headViewHolder.followButton.setVisibility(View.GONE);
                if (deleteMode) {
                    headViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    bindDeleteButton(headViewHolder.deleteButton, false, section);
                } else {
                    headViewHolder.deleteButton.setVisibility(View.GONE);
                }
            } else {
                headViewHolder.followButton.setVisibility(View.VISIBLE);
                headViewHolder.deleteButton.setVisibility(View.GONE);
                // Other users' feeds need feed.user non-null here; the attention flag chooses
                // hidden-with-unfollow or shown-with-follow.
                if (feed.user.attention) {
                    bindFollowButton(headViewHolder.followButton, true, section);
                } else {
                    bindFollowButton(headViewHolder.followButton, false, section);
                }
            }

            if (headViewHolder.avatarView != null) {
                // Cleared first so a recycled header does not show the previous author's avatar
                // while the new one loads.
                headViewHolder.avatarView.setImageDrawable(null);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headViewHolder.avatarView
                        .getLayoutParams();
                params.width = avatarSize;
                params.height = avatarSize;
                headViewHolder.avatarView.setLayoutParams(params);

                // Cached by the user's cache key and requested at avatarSize square from headUrl,
                // with the default icon as fallback.
                ImageRequest userReq = new ImageRequest(new File(StoragePaths.getDataDir(),
                        feed.user.cacheKey));
                userReq.setSize(avatarSize, avatarSize);
                userReq.setCompressFormat(android.graphics.Bitmap.CompressFormat.JPEG);
                userReq.setUrl(feed.user.headUrl);
                userReq.setDefaultImage(R.drawable.default_user_icon);

                if (listener != null) {
                    listener.loadImage(userReq, headViewHolder.avatarView);
                }
            }
            if (headViewHolder != null && headViewHolder.avatarView != null) {
                // The section index is stored under the avatar's id as tag key, leaving the plain
                // tag free.
                headViewHolder.avatarView.setTag(R.id.home_item_userico, section);
            }

            if (headViewHolder.descView != null)
                headViewHolder.descView.setText(feed.user.nickname);

            if (headViewHolder.dateView != null) {
                long currentTime = TimeUtil.getCurrentTime();
                final String timefromLocal = TimeUtil
                        .formatRelativeTime(feed.createDate, currentTime);
                // A null or empty relative time falls back to createDate formatted as yyyy-MM-dd.
                if (timefromLocal == null || timefromLocal.equals("")) {
                    headViewHolder.dateView.setText(DateFormatUtils.format(feed.createDate, "yyyy-MM-dd"));
                } else {
                    headViewHolder.dateView.setText(timefromLocal);
                }
            }

        }
        return convertView;
    }

    /**
     * 子项类型：封面数减一，最大为 MAX_CHILD_COUNT - 1
     */
    @Override
    public int getChildViewType(int section, int position) {
        // One cover gives type 0, three give 2, and eight are capped at 5; an empty coverKeys list
        // would give -1.
        int size = getFeed(section).coverKeys.size() - 1;
        int coverViewpI = size <= MAX_CHILD_COUNT - 1 ? size : MAX_CHILD_COUNT - 1;
        return coverViewpI;
    }

    @Override
    public int getHeaderViewTypeCount() {
        // Six types match the range 0 to 5 that getChildViewType returns for non-empty cover
        // lists.
        return MAX_CHILD_COUNT;
    }

    /**
     * Child views of one item row, stored as the row's tag so recycled rows skip the lookups.
     */
    public static class ItemViewHolder {
        RecyclingImageView imageView;
        private ImageView praiseButton;
        private ImageView commentButton;
        ImageView shareButton;
        private TextView descView;
        private TextView moreCommentsTip;
        private TextView praiseCountView;
        private TplusShowTabelsView labelsView;
        private FlowLayout urlLayout;
        CommentListView commentList;
    }

    /**
     * Child views of one header row, stored as the header's tag.
     */
    public static class HeadViewHolder {
        private TextView descView, dateView;
        private CircularImageView avatarView;
        private ImageView followButton, deleteButton;
    }
}
