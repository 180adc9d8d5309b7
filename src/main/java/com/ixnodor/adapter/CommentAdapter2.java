/*
 * Fills a list with comment rows, inflating each row once and keeping its child views in a holder
 * stored in the row's tag. Each bind sets the comment text with mention spans and optional reply
 * text, hands an avatar ImageRequest to the CommentListener, and shows either a relative time or a
 * yyyy-MM-dd date. Row, content and reply-name clicks go back to the host through CommentListener,
 * while avatar clicks open the user center. The constructing Context must be a MainActivity, which
 * the click listeners in this package reach through the adapter.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Comment;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.List;

public class CommentAdapter2 extends ArrayAdapter<Comment> {
    /**
     * Square avatar side in pixels, read from the m_headSize dimension in the constructor and used
     * for every avatar request.
     */
    protected int avatarSize = 0;
    private final LayoutInflater inflater;
    /**
     * Package-visible so the click listeners can use it as the context for logging and navigation.
     */
    final MainActivity activity;
    /**
     * Optional; while it is null, avatars are not requested and row, content and name clicks do
     * nothing.
     */
    CommentListener listener;

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public CommentAdapter2(Context context, int resouorceId,
                           List<Comment> comments) {
        super(context, resouorceId, comments);
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The cast throws ClassCastException for any Context that is not a MainActivity.
        activity = (MainActivity) context;
        
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.m_headSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final Comment item = getItem(position);
        CommentViewHolder itemViewHolder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fg_comment_item, parent, false);

            itemViewHolder = new CommentViewHolder();
            itemViewHolder
                    .setAvatarView((CircularImageView) convertView.findViewById(R.id.cm_img));
            itemViewHolder.setNameView((TextView) convertView
                    .findViewById(R.id.cm_name));
            itemViewHolder.setContentView((TextView) convertView
                    .findViewById(R.id.cm_content));
            itemViewHolder.setTimeView((TextView) convertView
                    .findViewById(R.id.cm_time));
            itemViewHolder.setDividerLine(convertView.findViewById(R.id.comment_line));
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Runs before setReplyText on the same content view, and setReplyText is applied only when
        // replyUser is set.
        TextSpanUtils.setTextWithMentions(activity, itemViewHolder.getContentView(),
				item.content, item.atIndexes, new ContentClickListener(this, item));

        if (item.replyUser != null)
            TextSpanUtils.setReplyText(activity, itemViewHolder.getContentView(), item.replyUser, new NameClickListener(this, item));

        // The avatar is cached as a file named by cacheKey in the data directory, requested at
        // avatarSize square and stored as JPEG; the actual loading is left to the listener.
        final ImageRequest imageRequest = new ImageRequest(new File(
				StoragePaths.getDataDir(), item.cacheKey));
        imageRequest.setSize(avatarSize, avatarSize);
        imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
        imageRequest.setUrl(item.headUrl);
        imageRequest
                .setDefaultImage(R.drawable.default_user_icon);
        if (listener != null)
            listener.bindAvatar(imageRequest, itemViewHolder.getAvatarView());

        itemViewHolder.getNameView().setText(item.nickname);
        
        long now = TimeUtil.getCurrentTime();
        String timeText = TimeUtil.formatRelativeTime(item.createDate, now);
        // A null or empty relative time falls back to the absolute date in yyyy-MM-dd form.
        if (timeText != null && !timeText.equals(""))
            itemViewHolder.getTimeView().setText(timeText);
        else
            itemViewHolder.getTimeView().setText(
                    DateFormatUtils.format(item.createDate,
                            "yyyy-MM-dd"));
        

        // Fresh listeners are set on every bind because a recycled row must point at the comment
        // it now shows.
        convertView.setOnClickListener(new ItemClickListener2(this, item));
        itemViewHolder.getAvatarView().setOnClickListener(new AvatarClickListener2(this, item));
        
        // Recycled rows keep the divider state from their last use, so the else branch restores
        // it. With 5 items, the row at position 4 hides its divider, and if that row is reused for
        // position 1 the divider is made visible again.
        if(position == getCount()-1)
        	itemViewHolder.getDividerLine().setVisibility(View.GONE);
        else if(itemViewHolder.getDividerLine().getVisibility()!= View.VISIBLE)
        	itemViewHolder.getDividerLine().setVisibility(View.VISIBLE);
        
        return convertView;

    }

    public interface CommentListener {
        public void bindAvatar(ImageRequest dr, RecyclingImageView img);

        public void onCommentClick(Comment item);
    }

    public class CommentViewHolder {
        private CircularImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private View dividerLine;

        public CircularImageView getAvatarView() {
            return avatarView;
        }

        public void setAvatarView(CircularImageView avatarView) {
            this.avatarView = avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public void setContentView(TextView contentView) {
            this.contentView = contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public View getDividerLine() {
            return dividerLine;
        }

        public void setDividerLine(View dividerLine) {
            this.dividerLine = dividerLine;
        }
    }

}
