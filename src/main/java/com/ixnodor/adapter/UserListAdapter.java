/*
 * Binds a list of users to R.layout.fg_fav_item rows, each with a round avatar, a nickname and a
 * follow button. The context must be a MainActivity, because the constructor casts it. Avatars
 * load only through an AvatarLoader set by the caller. The follow button's image and click
 * listener are chosen again from the user's attention flag on every bind.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtils;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.List;

public class UserListAdapter extends ArrayAdapter<User> {
    final MainActivity activity;
    private final LayoutInflater inflater;
    /**
     * Avatar edge in pixels, converted once from 36dp; on a device with density 2.0 it is 72.
     */
    protected int avatarSize = 0;
    /**
     * Null until setImageLoader is called; while it is null, getView skips avatar loading and the
     * view keeps whatever image it already shows.
     */
    private AvatarLoader imageLoader;


    public UserListAdapter(Context context, int resource, List<User> data) {
        super(context, resource, data);
        // A context that is not a MainActivity throws ClassCastException here.
        activity = (MainActivity) context;
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        avatarSize = DensityUtils.dipToPx(context, 36.0F);

    }

    public void setImageLoader(AvatarLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final User item = getItem(position);
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the holder tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fg_fav_item, parent, false);

            holder = new ViewHolder();
            holder.avatar = (CircularImageView) convertView
                    .findViewById(R.id.fuser_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.cm_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.cm_content);
            holder.followButton = (ImageView) convertView.findViewById(R.id.follower);
            // Hidden once at inflation; nothing here shows it again, so recycled rows keep it
            // hidden.
            holder.contentView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Assumes the avatar's parent is a LinearLayout; the size is applied again on every bind,
        // including recycled rows.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.avatar.getLayoutParams();
        layoutParams.width = avatarSize;
        layoutParams.height = avatarSize;
        holder.avatar.setLayoutParams(layoutParams);
        // The cache file inside the data directory is named by the user's cacheKey, and headUrl is
        // the download source.
        ImageRequest imgReq = new ImageRequest(new File(StoragePaths.getDataDir(),
                item.cacheKey));
        imgReq.setSize(avatarSize, avatarSize);

        imgReq.setCompressFormat(Bitmap.CompressFormat.JPEG);
        imgReq.setUrl(item.headUrl);
        imgReq.setDefaultImage(R.drawable.default_user_icon);
        if (this.imageLoader != null) {
            imageLoader.loadAvatar(imgReq, holder.avatar);
        }
        holder.nameView.setText(item.nickname);
        // New listeners are built on each bind, so a recycled row never keeps the previous user's
        // listener.
        convertView.setOnClickListener(new NoOpClickListener(this));
        holder.avatar.setOnClickListener(new UserProfileClickListener(this, item));
        if (item.attention) {
            updateFollowButton(holder.followButton, true, position);
        } else {
            updateFollowButton(holder.followButton, false, position);
        }
        return convertView;
    }

    /**
     * Replaces the image and the click listener together, so after a state change the button never
     * keeps the listener of the other state. It uses the same two drawables as
     * AttentionClickListener3.
     */
    final void updateFollowButton(ImageView button, boolean following, int position) {
        if (following) {
            button.setImageResource(R.drawable.tplus_attention_click);
            button.setOnClickListener(new ListFollowClickListener(this, position, button));
        } else {
            button.setImageResource(R.drawable.tplus_attention);
            button.setOnClickListener(new ListUnfollowClickListener(this, position, button));
        }
    }

    /**
     * Holds the row views found at inflation; its private fields are still reachable from the
     * enclosing adapter.
     */
    public static class ViewHolder {

        private CircularImageView avatar;
        private TextView nameView;
        private TextView contentView;
        private ImageView followButton;

    }

    /**
     * Lets the host supply avatar loading; it is called once per bind with a request whose size,
     * format, URL and default image are already set.
     */
    public interface AvatarLoader {
        /**
         * @param imageReq 图片请求
         * @param avatar   头像
         */
        public void loadAvatar(ImageRequest imageReq, CircularImageView avatar);

    }


}
