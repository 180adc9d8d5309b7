/*
 * Renders five kinds of notification rows: like, comment, follow, mention, and mention in a
 * comment. Each row's layout is chosen by Message2.type, and one ViewHolder class holds the views
 * for all of them. Every row gets a relative time and an avatar bound through the ImageCallback.
 * Like, comment and mention rows also bind a cover thumbnail whose tap goes to openPost. Follow
 * rows show an icon whose image and click action come from setFollowState. The listener classes in
 * this package call back into openProfile, openPost and setFollowState and read the activity
 * field.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DateUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.CommentMessage;
import com.ixnodor.model.LikeMessage;
import com.ixnodor.model.Message2;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.view.fragment.UserCenterFragment;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message2> {
    /**
     * ListView requires each value from getItemViewType to lie between 0 and this count minus one.
     * It must therefore stay equal to the number of type constants, 0 through 4.
     */
    public static final int TYPE_COUNT = 5;

    /**
     * These values come straight from Message2.type. TYPE_AT and TYPE_AT_COMMENT share one layout
     * and one binding path.
     */
    public static final int TYPE_PRAISE = 0, TYPE_COMMENT = 1, TYPE_ATTENTION = 2, TYPE_AT = 3,TYPE_AT_COMMENT=4;

    protected int avatarSize = 0;
    protected int picSize = 0;


    /**
     * The constructor casts the context to MainActivity, so creating the adapter with any other
     * context throws ClassCastException.
     */
    final MainActivity activity;


    private final LayoutInflater inflater;

    public MessageAdapter(Context context, int position, List<Message2> messages, ImageCallback listener) {
        super(context, R.layout.msg_item_praise, messages);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = (MainActivity) context;
        avatarSize = DensityUtil.dipToPx(context, 36);
        int padding = DensityUtil.dipToPx(activity, 118);
        // Five thumbnails fit in the screen width once 118 dp of padding is removed. For example,
        // a 1080 px screen where 118 dp comes to 354 px gives (1080 - 354) / 5 = 145 px per
        // thumbnail.
        picSize = (activity.getScreenWidth() - padding) / 5;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the message's own type with no mapping, so every message must carry one of the
        // type constants.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int viewType = getItemViewType(position);
        Message2 msg = getItem(position);
        // Each layout fills only the holder fields it has. Fields a layout lacks stay null, which
        // the null checks further down rely on.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case TYPE_PRAISE:
                    convertView = inflater.inflate(R.layout.msg_item_praise, parent, false);
                    holder.time = (TextView) convertView.findViewById(R.id.m_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.m_user_name);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.muser_icon);
                    holder.picture = (RoundedImageView) convertView.findViewById(R.id.m_pic);
                    break;
                case TYPE_COMMENT:
                    convertView = inflater.inflate(R.layout.msg_item_comment, parent, false);
                    holder.time = (TextView) convertView.findViewById(R.id.m_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.m_user_name);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.muser_icon);
                    holder.picture = (RoundedImageView) convertView.findViewById(R.id.m_pic);
                    holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
                    holder.comment = (TextView) convertView.findViewById(R.id.m_comment);
                    break;
                case TYPE_ATTENTION:
                    convertView = inflater.inflate(R.layout.msg_item_attention, parent, false);
                    holder.time = (TextView) convertView.findViewById(R.id.m_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.m_user_name);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.muser_icon);
                    holder.followIcon = (ImageView) convertView.findViewById(R.id.follower_img);
                    break;

                // Both mention types inflate the same layout and find the same views.
                case TYPE_AT:
                case TYPE_AT_COMMENT:
                    convertView = inflater.inflate(R.layout.msg_item_at, parent, false);
                    holder.time = (TextView) convertView.findViewById(R.id.m_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.m_user_name);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.muser_icon);
                    holder.picture = (RoundedImageView) convertView.findViewById(R.id.m_pic);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        long currTime = TimeUtil.currentTime();
        String date = TimeUtil.getRelativeTime(msg.createDate, currTime);

        // Falls back to the absolute yyyy-MM-dd date when no relative time is produced.
        if (date == null || date.equals("")) {
            holder.time.setText(DateUtil.format(msg.createDate,
                    "yyyy-MM-dd"));
        } else {
            holder.time.setText(date);
        }
        // The cast requires the avatar's parent to be a RelativeLayout in all four item layouts.
        // The size is set on every bind, including recycled rows.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
        params.width = avatarSize;
        params.height = avatarSize;
        holder.avatar.setLayoutParams(params);
        // The avatar is cached as a file named by the user's cacheKey in the data directory. The
        // request also carries the download URL and a default icon.
        ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), msg.user.cacheKey));
        request.setSize(avatarSize, avatarSize);
        request.setCompressFormat(Bitmap.CompressFormat.JPEG);
        request.setUrl(msg.user.headUrl);
        request.setDefaultResId(R.drawable.default_user_icon);
        listener.bind(request, holder.avatar);
        // Every row's avatar, not only like rows, gets a new listener on each bind. A recycled
        // view therefore always opens the profile of the message it currently shows.
        holder.avatar.setOnClickListener(new PraiseAvatarClickListener(this, msg));
        switch (viewType) {
            case TYPE_PRAISE:
                TextSpanUtils.setClickableNameText(activity, holder.userName, msg.user, "  赞了你的图集");
                // A TYPE_PRAISE message must be a LikeMessage, or this cast throws.
                LikeMessage likeMessage = (LikeMessage) msg;
                ImageRequest request1 = new ImageRequest(new File(StoragePaths.getDataDir(), likeMessage.coverImage.thumb.cacheKey));
                request1.setSize(picSize, picSize);
                request1.setCompressFormat(Bitmap.CompressFormat.JPEG);
                request1.setUrl(likeMessage.coverImage.thumb.url);
                listener.bind(request1, holder.picture);
                holder.picture.setOnClickListener(new PraisePictureClickListener(this, likeMessage));
                break;
            case TYPE_COMMENT:
                TextSpanUtils.setClickableNameText(activity, holder.userName, msg.user, "  评论");
                break;
            case TYPE_ATTENTION:
                TextSpanUtils.setClickableNameText(activity, holder.userName, msg.user, "  关注了你");
                // Both branches amount to passing msg.user.attention. Each one sets the icon and
                // its click action together.
                if (msg.user.attention) {
                    setFollowState(holder.followIcon, true, position, msg.user);
                } else {
                    setFollowState(holder.followIcon, false, position, msg.user);
                }
                break;
            case TYPE_AT:
            case TYPE_AT_COMMENT:
                TextSpanUtils.setClickableNameText(activity, holder.userName, msg.user, "  @了你");
                break;
        }
        if (viewType == TYPE_COMMENT || viewType == TYPE_AT || viewType == TYPE_AT_COMMENT) {
            // All three of these types must be CommentMessage instances, or this cast throws.
            CommentMessage commentMessage = (CommentMessage) msg;
            ImageRequest request2 = new ImageRequest(new File(StoragePaths.getDataDir(), commentMessage.coverImage.thumb.cacheKey));
            request2.setSize(picSize, picSize);
            request2.setCompressFormat(Bitmap.CompressFormat.JPEG);
            request2.setUrl(commentMessage.coverImage.thumb.url);
            listener.bind(request2, holder.picture);
            holder.picture.setOnClickListener(new CommentPictureClickListener(this, commentMessage));

            // Only the comment layout has commentContent and comment, so rows from the mention
            // layout skip these steps.
            if (holder.commentContent != null) {
                SpannableStringBuilder sp2 = new SpannableStringBuilder(commentMessage.comment);
                // Emotion codes in the comment text are replaced with images inside the spannable
                // before it is shown.
                TextSpanUtils.replaceEmotionsWithImages(sp2);
                holder.commentContent.setText(sp2);
            }

            if (holder.comment != null) {
                // The reply button opens a comment dialog aimed at this message's sender and photo
                // set.
                holder.comment.setOnClickListener(new ReplyClickListener(this, commentMessage, msg));
            }
        }
        return convertView;
    }

    private ImageCallback listener;

    /**
     * Opens UserCenterFragment with the message's sender stored under bundle_key.
     */
    void openProfile(Message2 message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", message.user);
        UserCenterFragment.show(activity, bundle);
    }


    /**
     * Keeps the icon's image and click action paired. A followed user gets the pressed image and a
     * tap that unfollows; an unfollowed user gets the default image and a tap that follows. The
     * response handlers call this again after each reply, so the pair stays matched.
     */
    final void setFollowState(ImageView imgView, boolean ifAttention, int position, User user) {
        if (ifAttention) {
            imgView.setImageResource(R.drawable.tplus_attention_click);
            imgView.setOnClickListener(new FollowClickListener2(this, user, imgView, position));
        } else {
            imgView.setImageResource(R.drawable.tplus_attention);
            imgView.setOnClickListener(new AttentionClickListener(this, imgView, user, position));
        }
    }

    /**
     * Requests a single photo set by appending its id to the atlas URL as a query parameter.
     * FeedResponseHandler shows loading, parses the reply and opens the detail screen.
     */
    void openPost(String relatedId) {
        final String url = AppConstants.ApiUrls.atlasGetUrl() + "?id=" + relatedId;
        activity.getHttpClient().get(activity, url, new FeedResponseHandler(this));
    }

    /**
     * Shared by all layouts. Each layout fills only the fields it has, and the rest stay null.
     */
    public static class ViewHolder {
        public CircularImageView avatar;
        public TextView userName;
        public TextView time;
        public RoundedImageView picture;
        public ImageView followIcon;
        public TextView commentContent;
        public TextView comment;
    }
}
