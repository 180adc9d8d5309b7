/*
 * Fills a news list with rows of three kinds, picked by each item's type: image-grid rows backed
 * by AlbumNews or PhotoNews, and avatar-strip rows backed by ComplexUserNotice. getView inflates a
 * row or reuses a recycled one, keeping its views in a holder stored as the row tag. It then binds
 * the avatar, nickname and date, and fills the strip through bindUserIcons or bindLikeIcons.
 * Images are loaded by the ImageCallback passed in, using tile sizes fixed from the screen width
 * in the constructor, and clicks go to listener objects that receive this adapter.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.ixnodor.model.AlbumNews;
import com.ixnodor.model.ComplexUserNotice;
import com.ixnodor.model.FriendNews;
import com.ixnodor.model.PhotoNews;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.fragment.UserCenterFragment;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends ArrayAdapter<FriendNews> {

    protected static final String TAG = "ChattingAdapter";
    /**
     * Values of FriendNews.type. Each one selects the row layout, the holder class and the
     * FriendNews subclass that getView casts the item to (0 AlbumNews, 1 PhotoNews, 2
     * ComplexUserNotice), so an item whose class does not match its type throws
     * ClassCastException.
     */
    public static final int TYPE_PRAISE = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_ATTENTION = 2;
    /**
     * Returned by getViewTypeCount. List views require every getItemViewType result to lie between
     * 0 and this value minus 1, so adding a type means raising it.
     */
    public static final int VIEW_TYPE_COUNT = 3;

    /**
     * The constructor casts the context to MainActivity, so any other context throws
     * ClassCastException; the activity supplies the screen width, the HTTP client and the host
     * passed to UserCenterFragment.show.
     */
    final MainActivity activity;
    /**
     * Side in pixels of the row avatar and of each icon in the avatar strip, set once in the
     * constructor.
     */
    protected int smallImageSize = 0;
    /**
     * Side in pixels of each tile in the image grid filled by bindUserIcons.
     */
    protected int gridImageSize = 0;
    private final LayoutInflater inflater;
    /**
     * Receives every ImageRequest built here together with its target view; the adapter does no
     * image loading itself.
     */
    private ImageCallback imageLoader;

    public DynamicAdapter(Context context, int textViewResourceId,
                          List<FriendNews> objects, ImageCallback imageLoader) {
        super(context, textViewResourceId, objects);
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (MainActivity) context;
        // Both sizes share this horizontal allowance. With a 1080 px screen and a padding of 354
        // px, the grid tile is (1080 - 354) / 5 = 145 px and the small icon is (1080 - 354 - 24) /
        // 7 = 100 px, since integer division drops the remainders.
        int padding = DensityUtil.dip2px(activity, 118.0F);
        gridImageSize = (activity.getScreenWidth() - padding) / 5;
        smallImageSize = (activity.getScreenWidth() - padding - 24) / 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // At most one holder is set below, the one matching type, while the others stay null, so
        // the binding switch must use the same type value.
        CommentHolder commentHolder = null;
        PraiseHolder praiseHolder = null;
        AttentionHolder attentionHolder = null;
        FriendNews item = getItem(position);
        int type = getItemViewType(position);
        // A fresh row is inflated, its views are looked up once and the holder is stored as the
        // tag. A list view hands back a recycled row only for the same view type, which is what
        // makes the getTag cast in the else branch match.
        if (convertView == null) {
            switch (type) {
                case TYPE_PRAISE:
                    praiseHolder = new PraiseHolder();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.fdynamic_item_praise, null);

                    praiseHolder.dateView = (TextView) convertView
                            .findViewById(R.id.date_text);
                    praiseHolder.userName = (TextView) convertView
                            .findViewById(R.id.ffrom_user_name);
                    praiseHolder.content = (TextView) convertView
                            .findViewById(R.id.f_content);
                    praiseHolder.userIconLayout = (FlowLayout) convertView
                            .findViewById(R.id.fto_usericons);
                    praiseHolder.avatarView = (CircularImageView) convertView
                            .findViewById(R.id.imageView1);
                    convertView.setTag(praiseHolder);
                    break;
                case TYPE_COMMENT:
                    commentHolder = new CommentHolder();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.fdynamic_item_comment, null);

                    commentHolder.dateView = (TextView) convertView
                            .findViewById(R.id.date_text);
                    commentHolder.userName = (TextView) convertView
                            .findViewById(R.id.ffrom_user_name);
                    commentHolder.content = (TextView) convertView
                            .findViewById(R.id.f_content);
                    commentHolder.userIconLayout = (FlowLayout) convertView
                            .findViewById(R.id.fto_usericons);
                    commentHolder.avatarView = (CircularImageView) convertView
                            .findViewById(R.id.imageView1);
                    convertView.setTag(commentHolder);
                    break;
                case TYPE_ATTENTION:
                    attentionHolder = new AttentionHolder();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.fdynamic_item_attention, null);

                    attentionHolder.dateView = (TextView) convertView
                            .findViewById(R.id.date_text);
                    attentionHolder.userName = (TextView) convertView
                            .findViewById(R.id.ffrom_user_name);
                    attentionHolder.content = (TextView) convertView
                            .findViewById(R.id.f_content);
                    attentionHolder.userIconLayout = (FlowLayout) convertView
                            .findViewById(R.id.fto_usericons);
                    attentionHolder.avatarView = (CircularImageView) convertView
                            .findViewById(R.id.imageView1);
                    convertView.setTag(attentionHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_PRAISE:
                    praiseHolder = (PraiseHolder) convertView.getTag();
                    break;
                case TYPE_COMMENT:
                    commentHolder = (CommentHolder) convertView.getTag();
                    break;
                case TYPE_ATTENTION:
                    attentionHolder = (AttentionHolder) convertView.getTag();
                    break;
            }
        }

        // The row avatar's cache file is named by the user's cacheKey inside
        // StoragePaths.getDataDir(); bindLikeIcons builds the same request shape per user, with a
        // different placeholder.
        ImageRequest request = new ImageRequest(new File(
                StoragePaths.getDataDir(), item.user.cacheKey));
        request.setSize(smallImageSize, smallImageSize);
        request.setFormat(Bitmap.CompressFormat.JPEG);
        request.setUrl(item.user.headUrl);
        request.setPlaceholder(R.drawable.default_user_icon);
        switch (type) {
            case TYPE_PRAISE: // 赞
                // The cast relies on type 0 items being AlbumNews, whose images feed the grid.
                AlbumNews albumNews = (AlbumNews) item;
                bindDate(praiseHolder, item, position);
                imageLoader.bind(request, praiseHolder.avatarView);
                // Names are trimmed before display, and a null nickname throws
                // NullPointerException here.
                praiseHolder.userName.setText(item.user.nickname.trim());
                bindUserIcons(praiseHolder.userIconLayout, albumNews.images,
                        true);
                // Listeners are created on each bind and replace the ones a recycled row carried,
                // so clicks refer to the item now shown.
                praiseHolder.userName.setOnClickListener(new FriendAvatarClickListener(this, item));

                praiseHolder.avatarView.setOnClickListener(new MessageAvatarLogClickListener(this, item));
                break;
            case TYPE_COMMENT: // 评论
                PhotoNews photoNews = (PhotoNews) item;
                bindDate(commentHolder,
                        item, position);
                imageLoader.bind(request, commentHolder.avatarView);
                commentHolder.userName.setText(item.user.nickname.trim());
                bindUserIcons(commentHolder.userIconLayout,
                        photoNews.images, true);

                commentHolder.userName.setOnClickListener(new CommentUserClickListener(this, item));
                commentHolder.avatarView.setOnClickListener(new FriendAvatarLogClickListener(this, item));
                break;
            case TYPE_ATTENTION:// 关注
                ComplexUserNotice complexUserNotice = (ComplexUserNotice) item;
                bindDate(attentionHolder, item, position);
                imageLoader.bind(request, attentionHolder.avatarView);
                attentionHolder.userName
                        .setText(item.user.nickname.trim());
                bindLikeIcons(attentionHolder.userIconLayout,
                        complexUserNotice.complexUsers, true);


                attentionHolder.userName.setOnClickListener(new MessageAvatarClickListener(this, item));
                attentionHolder.avatarView.setOnClickListener(new ProfileAvatarLogClickListener(this, item));


                break;
        }

        // Only praise rows get their position stored on the avatar, under the home_item_userico
        // key; this keyed tag does not disturb the holder kept in the row's own tag.
        if (praiseHolder != null && praiseHolder.avatarView != null) {
            praiseHolder.avatarView.setTag(R.id.home_item_userico, position);
        }
        return convertView;
    }


    /**
     * Wraps the user under the key bundle_key in a Bundle and hands it, with the activity, to
     * UserCenterFragment.show; CommentUserClickListener calls this from comment rows.
     */
    void openDetail(User user) {
        Bundle args = new Bundle();

        args.putSerializable("bundle_key", user);
        UserCenterFragment.show(activity, args);
    }

    /**
     * Holds the views every row type has. The three subclasses declare identical extra fields but
     * stay distinct classes, so the getTag cast would fail if a row were reused across types.
     */
    class ViewHolder {
        TextView dateView; // 日期

        CircularImageView avatarView;
    }

    class PraiseHolder extends ViewHolder {
        TextView userName; // 用户名
        TextView content; // 内容
        FlowLayout userIconLayout; // 图片流布局
    }

    class CommentHolder extends ViewHolder {
        TextView userName; // 用户名
        TextView content; // 内容
        FlowLayout userIconLayout; // 图片流布局
    }

    class AttentionHolder extends ViewHolder {
        TextView userName; // 用户名
        TextView content; // 内容
        FlowLayout userIconLayout; // 用户头像流布局
    }

    /**
     * Shows TimeUtil's relative time measured against the current time, and falls back to
     * createDate formatted as yyyy-MM-dd when that text is null or empty; rows without a date_text
     * view are skipped.
     */
    private void bindDate(ViewHolder holder, FriendNews news, int position) {
        if (holder.dateView != null) {
            final long nowTime = TimeUtil.currentTime();
            String dateInfo = TimeUtil
                    .getRelativeTime(news.createDate, nowTime);
            if (dateInfo == null || dateInfo.equals("")) {
                dateInfo = DateFormatUtils.format(
                        news.createDate, "yyyy-MM-dd");
            }
            holder.dateView.setText(dateInfo);
        }
    }

    /**
     * Makes the strip hold one CircularImageView per user, reusing existing children by index and
     * inflating new ones only when needed, then binds each avatar. Returns null and leaves the
     * layout untouched when either argument is null, otherwise returns the layout itself.
     */
    public View bindLikeIcons(FlowLayout iconLayout,
                              ArrayList<User> users, boolean flag) {

        if (iconLayout == null || users == null) {
            return null;
        }
        final int count = users.size();
        // Surplus children are removed from the end first: a strip holding 5 icons rebound to 3
        // users drops indices 4 and 3 and keeps 0 to 2 for reuse.
        while (iconLayout.getChildCount() > count) {
            iconLayout.removeViewAt(iconLayout.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            User user = users.get(i);
            CircularImageView buttonView = (CircularImageView) iconLayout
                    .getChildAt(i);
            // ViewGroup.getChildAt returns null past the last child, so indices beyond the
            // existing count get a newly inflated view appended at the end, which keeps each child
            // index equal to its user index.
            if (buttonView == null) {
                buttonView = (CircularImageView) inflater
                        .inflate(R.layout.circle_image, null);
                buttonView.setLayoutParams(new FlowLayout.LayoutParams(
                        smallImageSize, smallImageSize));
                iconLayout.addView(buttonView);
            }

            ImageRequest request = new ImageRequest(new File(
                    StoragePaths.getDataDir(), user.cacheKey));
            request.setSize(smallImageSize, smallImageSize);
            request.setFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(user.headUrl);
            request.setPlaceholder(R.drawable.home_pinned_default_user_like);
            imageLoader.bind(request, buttonView);
            // Each icon gets a listener for its own user, replacing the one a reused icon had.
            buttonView.setOnClickListener(new ContactDetailClickListener(this, user));

        }
        return iconLayout;
    }

    /**
     * Uses the same reuse scheme as bindLikeIcons, but with RecyclingImageView tiles of
     * gridImageSize built from each image's coverImage cache key and URL. A 2-image list on a
     * strip of 4 tiles trims it to 2 and rebinds them, and the method returns null when either
     * argument is null.
     */
    public View bindUserIcons(FlowLayout iconLayout,
                              ArrayList<FriendNews.NewsImage> images,
                              boolean flag) {

        if (iconLayout == null || images == null) {
            return null;
        }
        final int count = images.size();
        while (iconLayout.getChildCount() > count) {
            iconLayout.removeViewAt(iconLayout.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            FriendNews.NewsImage newsImage = images.get(i);
            RecyclingImageView buttonView = (RecyclingImageView) iconLayout
                    .getChildAt(i);
            if (buttonView == null) {
                buttonView = (RecyclingImageView) inflater.inflate(
                        R.layout.round_image5dp, null);

                buttonView.setLayoutParams(new FlowLayout.LayoutParams(
                        gridImageSize, gridImageSize));
                iconLayout.addView(buttonView);
            }

            ImageRequest request = new ImageRequest(new File(
                    StoragePaths.getDataDir(), newsImage.coverImage.cacheKey));
            request.setSize(gridImageSize, gridImageSize);
            request.setFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(newsImage.coverImage.url);
            request.setPlaceholder(R.drawable.tplus_default);

            imageLoader.bind(request, buttonView);


            // The click target is this NewsImage, not the whole news item.
            buttonView.setOnClickListener(new FriendImageClickListener(this, newsImage));

        }
        return iconLayout;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    void openWebPage(String atlasId) {
        // Builds the request as the base URL plus ?id=, for example atlasGetUrl() + "?id=42" for
        // id 42, and sends a GET through the activity's client with a CommentListHandler bound to
        // this adapter.
        String uri = ApiUrls.atlasGetUrl() + "?id=" + atlasId;
        activity.getHttpClient().get(activity, uri, new CommentListHandler(this));
    }

}
