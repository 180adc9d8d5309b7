/*
 * Binds a list of user feeds to rows showing avatar, nickname, a text line, a follow button and up
 * to three square photo cells. getView inflates a row once and caches its views in a ViewHolder
 * tag, then on every call rebinds the content and installs fresh click listeners holding the
 * adapter and the row's item or position. Images are requested only through the ImageLoader given
 * to setImageLoader; without one, the photo cells stay cleared. Follow state lives in each feed's
 * user.attention flag, which the follow response handlers change before calling bindFollowButton
 * again.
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
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Image;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.ArrayList;

public class SuperUserAdapter extends ArrayAdapter<UserFeed> {

    /**
     * Cast from the constructor's context, so the adapter can only be built with a MainActivity;
     * the listener and handler classes reach it through this field.
     */
    final MainActivity activity;
    private final LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Avatar side in pixels, 36dp converted once for the screen density.
     */
    protected int avatarSize = 0;

    public SuperUserAdapter(Context context, int resource, ArrayList<UserFeed> objects) {
        super(context, resource, objects);
        this.activity = (MainActivity) context;
        this.avatarSize = DensityUtil.dip2px(this.activity, 36.0F);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read before the branch because both the new-row path and the recycled-row path bind it.
        final UserFeed item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fg_search_superuser, parent, false);
            holder.userDesc = (TextView) convertView.findViewById(R.id.home_item_userdesc);
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.home_item_userico);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.follower_img);

            holder.photo1 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview1);
            holder.photo2 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview2);
            holder.photo3 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview3);

            // Sizes are applied once when the row is inflated and travel with the row when it is
            // recycled.
            RelativeLayout.LayoutParams avatarParam = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
            avatarParam.width = avatarSize;
            avatarParam.height = avatarSize;
            holder.avatar.setLayoutParams(avatarParam);

            RelativeLayout.LayoutParams paramPhoto1 = (RelativeLayout.LayoutParams) holder.photo1.getLayoutParams();
            // Each photo cell is a square a third of the screen width; for example a 1080px screen
            // gives 360x360, and integer division drops any remainder.
            paramPhoto1.height = activity.getScreenWidth() / 3;
            paramPhoto1.width = paramPhoto1.height;
            holder.photo1.setLayoutParams(paramPhoto1);

            RelativeLayout.LayoutParams paramPhoto2 = (RelativeLayout.LayoutParams) holder.photo2.getLayoutParams();
            paramPhoto2.height = activity.getScreenWidth() / 3;
            paramPhoto2.width = paramPhoto2.height;
            holder.photo2.setLayoutParams(paramPhoto2);

            RelativeLayout.LayoutParams paramPhoto3 = (RelativeLayout.LayoutParams) holder.photo3.getLayoutParams();
            paramPhoto3.height = activity.getScreenWidth() / 3;
            paramPhoto3.width = paramPhoto3.height;
            holder.photo3.setLayoutParams(paramPhoto3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The follow button is hidden on the current user's own entry
        if (activity.getAccountManager().getCurrentUser() == null
                || !item.user.itemId.equalsIgnoreCase(activity.getAccountManager().getCurrentUser().itemId)) {
            // Made visible first because a recycled row may have hidden it for the current user;
            // bindFollowButton hides it again for followed users.
            holder.followIcon.setVisibility(View.VISIBLE);
            if (item.user.attention) {
                bindFollowButton(holder.followIcon, true, position);
            } else {
                bindFollowButton(holder.followIcon, false, position);
            }
        } else {
            holder.followIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind; it finds the row through the avatar's tag rather
        // than holding the position.
        if (holder.avatar != null) {
            holder.avatar.setOnClickListener(new UserClickListener(SuperUserAdapter.this));
        }
        if (holder.avatar != null) {
            // The request names a cache file from the user's cacheKey under the data directory and
            // carries the head URL and a placeholder; how these are used is up to the ImageLoader.
            ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), item.user.cacheKey));
            request.setSize(avatarSize, avatarSize);
            request.setCompressFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(item.user.headUrl);
            request.setPlaceholder(R.drawable.default_user_icon);
            if (imageLoader != null) {
                imageLoader.load(request, holder.avatar);
            }
        }
        // Text counts as empty when it is null or only whitespace after toString, in which case a
        // fixed placeholder line is shown.
        if (item.user.content != null
                && !"".equals(item.user.content.toString().trim())) {
            holder.content.setText(item.user.content);
        } else {
            holder.content.setText("这个人很懒 什么都没有留下");
        }
        if (holder.userDesc != null) {
            holder.userDesc.setText(item.user.nickname);
        }
        if (holder != null && holder.avatar != null) {
            // Stored with the view id as key so UserClickListener can find the row; it is
            // rewritten on every bind, keeping a recycled avatar pointing at its current position.
            holder.avatar.setTag(R.id.home_item_userico, Integer.valueOf(position));
        }
        // Each listener captures this item, so a tap opens the atlas of the row as last bound.
        holder.photo1.setOnClickListener(new FirstPhotoClickListener(this, item));
        holder.photo2.setOnClickListener(new SecondPhotoClickListener(this, item));
        holder.photo3.setOnClickListener(new ThirdPhotoClickListener(this, item));

        // Only the first three covers are shown and any further ones are ignored. A cell without a
        // cover gets no new image request and is left empty.
        holder.photo1.setImageDrawable(null);
        // Background resource 0 removes any colour that ViewColorUtil applied for an earlier item
        // in this recycled row.
        holder.photo1.setBackgroundResource(0);
        holder.photo2.setImageDrawable(null);
        holder.photo2.setBackgroundResource(0);
        holder.photo3.setImageDrawable(null);
        holder.photo3.setBackgroundResource(0);
        // A null covers list leaves all three cells cleared.
        if (item.covers != null) {
            Image image1 = null;
            Image image2 = null;
            Image image3 = null;
            if (item.covers.size() > 0) {
                image1 = item.covers.get(0);
            }
            if (item.covers.size() > 1) {
                image2 = item.covers.get(1);
            }
            if (item.covers.size() > 2) {
                image3 = item.covers.get(2);
            }
            if (image1 != null) {
                ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), image1.cacheKey));
                // Each photo request uses the image's own width and height, not the cell size.
                request.setSize(image1.width, image1.height);
                request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                request.setUrl(image1.url);
                if (imageLoader != null) {
                    imageLoader.load(request, holder.photo1);
                }
                // Applied after the load request, and also when no ImageLoader is set.
                ViewColorUtil.applyItemBackground(image1, holder.photo1);
            }
            if (image2 != null) {
                ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), image2.cacheKey));
                request.setSize(image2.width, image2.height);
                request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                request.setUrl(image2.url);
                if (imageLoader != null) {
                    imageLoader.load(request, holder.photo2);
                }
                ViewColorUtil.applyItemBackground(image2, holder.photo2);
            }
            if (image3 != null) {
                ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), image3.cacheKey));
                request.setSize(image3.width, image3.height);
                request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                request.setUrl(image3.url);
                if (imageLoader != null) {
                    imageLoader.load(request, holder.photo3);
                }
                ViewColorUtil.applyItemBackground(image3, holder.photo3);
            }
        }

        return convertView;
    }

    /**
     * Followed users get a hidden button carrying the cancel listener; others get a visible button
     * with the follow image and the add listener. The listener keeps the position so it can fetch
     * the user again when tapped.
     */
    final void bindFollowButton(ImageView follower, boolean followed, int position) {
        if (followed) {
            follower.setVisibility(View.GONE);
            follower.setOnClickListener(new FollowClickListener4(this, position, follower));
        } else {
            follower.setVisibility(View.VISIBLE);
            follower.setImageResource(R.drawable.tplus_attention);
            follower.setOnClickListener(new AttentionClickListener2(this, follower, position));
        }
    }

    /**
     * Supplied by the adapter's owner; getView skips every image request while it is null.
     */
    public interface ImageLoader {
        void load(ImageRequest request, RecyclingImageView imageView);
    }

    /**
     * Holds the child views of one inflated row and is kept as the row's tag, so recycled rows
     * reuse them.
     */
    public class ViewHolder {
        private TextView userDesc;
        private CircularImageView avatar;
        private TextView content;
        private ImageView followIcon;
        private RecyclingImageView photo1;
        private RecyclingImageView photo2;
        private RecyclingImageView photo3;

    }
}
