/*
 * Fills user rows with an avatar, nickname, follow icon, up to three square cover thumbnails and a
 * short bio. getView caches a row's views in UserViewHolder and sizes the thumbnails once per
 * inflated row. On each bind it builds ImageRequests and hands them to the UserImageListener to
 * load. The follow icon is hidden on the signed-in user's row and otherwise drawn by
 * updateFollowIcon, which also attaches the click listener that posts the change; the callbacks
 * call updateFollowIcon again after a successful post.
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

import com.hike.libary.util.DensityUtil;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Image;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.List;

public class UserListAdapter2 extends ArrayAdapter<User> {

    private final LayoutInflater inflater;// 作用是将xml定义的view显示出来
    /**
     * Package-visible so the follow listeners and callbacks can reach the HTTP manager and test it
     * for null.
     */
    final MainActivity activity;
    protected int iconSize = 0;

    public UserListAdapter2(Context context, int resource, List<User> users) {
        super(context, resource, users);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (MainActivity) context;

        // Avatar requests are sized 36dp square, which is 108px at 3x density.
        iconSize = DensityUtil.dipToPx(context, 36);
    }

    private UserImageListener listener;

    public void setListener(UserImageListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// 重写，用于制定Item样式
        // convertView就是list中的每个item的view，检査convertView是否为空，如果为空，通过inflater的inflate方法把定义好的item的view转换成view返回；不为空的话就直接使用它，节省资源
        final User user = getItem(position);// 获得指定下标数据
        UserViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fg_searchmoreuser_item, parent, false);

            holder = new UserViewHolder();// 将findViewById处理好的View存储起来，不用每次都去findViewById。
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.fuser_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.cm_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.cm_content);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.follower);
            holder.image1 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview1);
            holder.image2 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview2);
            holder.image3 = (RecyclingImageView) convertView.findViewById(R.id.item_imageview3);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image1.getLayoutParams();
            // Each thumbnail is a square one third of the screen wide, for example 1080 / 3 =
            // 360px. It is set only on inflate, because recycled rows keep these params.
            params.height = activity.getScreenWidth() / 3;
            params.width = params.height;
            holder.image1.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.image2.getLayoutParams();
            params.height = activity.getScreenWidth() / 3;
            params.width = params.height;
            holder.image2.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) holder.image3.getLayoutParams();
            params.height = activity.getScreenWidth() / 3;
            params.width = params.height;
            holder.image3.setLayoutParams(params);
            convertView.setTag(holder);// 将以上信息set进VIEW当中
        } else {
            holder = (UserViewHolder) convertView.getTag();// 获取VIEW标签
        }
        // The avatar and name are filled only when the layout has those views.
        if (holder.avatar != null) {// 读取数据
            // The avatar is cached in the data dir under user.cacheKey, and the default user icon
            // is its fallback.
            ImageRequest imageRequest = new ImageRequest(new File(StoragePaths.getDataDir(), user.cacheKey));
            imageRequest.setSize(iconSize, iconSize);
            imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
            imageRequest.setUrl(user.headUrl);
            imageRequest.setDefaultImage(R.drawable.default_user_icon);
            if (listener != null) {
                listener.onImageLoaded(imageRequest, holder.avatar);
            }
        }
        if (holder.nameView != null) {
            holder.nameView.setText(user.nickname);
        }

        // 关注
        User currentUser = activity.getAccountManager().getCurrentUser();
        // Hides the icon on the current user's own row, comparing ids without regard to case; with
        // no signed-in user, every row shows the icon.
        if (currentUser != null
                && user.itemId.equalsIgnoreCase(currentUser.itemId)) {
            holder.followIcon.setVisibility(View.GONE);
        } else {
            holder.followIcon.setVisibility(View.VISIBLE);
            // Both branches amount to updateFollowIcon(icon, following, position), which rebinds
            // the click listener on every bind so a recycled row acts on its current position.
            final boolean following = user.attention;
            if (following) {
                updateFollowIcon(holder.followIcon, true, position);
            } else {
                updateFollowIcon(holder.followIcon, false, position);
            }
        }
        // Only itemArray is checked, but covers come from coverList, which must then be non-null.
        // With fewer than three covers, the remaining cells are cleared.
        if (user.itemArray != null) {
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            Image cover1 = null;
            Image cover2 = null;
            Image cover3 = null;
            if (user.coverList.size() > 0) {
                cover1 = user.coverList.get(0);
            }
            if (user.coverList.size() > 1) {
                cover2 = user.coverList.get(1);
            }
            if (user.coverList.size() > 2) {
                cover3 = user.coverList.get(2);
            }

            if (cover1 != null) {
                // Unlike the avatar, each cover is requested at the size stored in its own Image.
                ImageRequest ir = new ImageRequest(new File(StoragePaths.getDataDir(), cover1.cacheKey));
                ir.setSize(cover1.width, cover1.height);
                ir.setCompressFormat(Bitmap.CompressFormat.JPEG);
                ir.setUrl(cover1.url);
                ir.setDefaultImage(R.drawable.tplus_default);
                if (listener != null) {
                    listener.onImageLoaded(ir, holder.image1);
                }
            } else {
                // Clearing the drawable keeps a recycled row from showing another user's cover in
                // this cell.
                holder.image1.setImageDrawable(null);
            }


            if (cover2 != null) {
                ImageRequest ir = new ImageRequest(new File(StoragePaths.getDataDir(), cover2.cacheKey));
                ir.setSize(cover2.width, cover2.height);
                ir.setCompressFormat(Bitmap.CompressFormat.JPEG);
                ir.setUrl(cover2.url);
                ir.setDefaultImage(R.drawable.tplus_default);
                if (listener != null) {
                    listener.onImageLoaded(ir, holder.image2);
                }
            } else {
                holder.image2.setImageDrawable(null);
            }
            if (cover3 != null) {
                ImageRequest ir = new ImageRequest(new File(StoragePaths.getDataDir(), cover3.cacheKey));
                ir.setSize(cover3.width, cover3.height);
                ir.setCompressFormat(Bitmap.CompressFormat.JPEG);
                ir.setUrl(cover3.url);
                ir.setDefaultImage(R.drawable.tplus_default);
                if (listener != null) {
                    listener.onImageLoaded(ir, holder.image3);
                }
            } else {
                holder.image3.setImageDrawable(null);
            }
        } else {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
        }

        // A null, empty or whitespace-only bio is replaced by fixed placeholder text.
        if (user.content == null || "".equals(user.content.toString().trim())) {
            holder.contentView.setText("这个人很懒 什么都没有留下");
        } else {
            holder.contentView.setText(user.content);
        }
        return convertView;
    }

    /**
     * Sets the icon for the given state and swaps in the matching listener. A followed row gets
     * UserFollowClickListener, which posts cancel-attention; any other row gets
     * UserUnfollowClickListener, which posts add-attention.
     */
    final void updateFollowIcon(ImageView view, boolean following, int position) {
        if (following) {
            view.setImageResource(R.drawable.tplus_attention_click);// 已关注
            view.setOnClickListener(new UserFollowClickListener(this, position, view));
        } else {
            view.setImageResource(R.drawable.tplus_attention);// 未关注
            view.setOnClickListener(new UserUnfollowClickListener(this, position, view));
        }
    }

    public static class UserViewHolder {// 用来暂存控件，避免重复findViewById，提高效率
        private CircularImageView avatar;
        private TextView nameView;
        private TextView contentView;
        private ImageView followIcon;
        private RecyclingImageView image1, image2, image3;
    }

    /**
     * Implemented by the host to load a request into a view; without it, no avatar or cover is
     * loaded.
     */
    public interface UserImageListener {
        public void onImageLoaded(ImageRequest imageRequest, RecyclingImageView imageView);
    }

}
