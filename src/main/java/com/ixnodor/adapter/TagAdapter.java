/*
 * Binds Tag items into two-column grid cells, each with a square cover image and a name. getView
 * reuses cells through TagViewHolder and sets margins by position so the grid has even gutters. It
 * takes the cover from the tag's first atlas image or from the tag itself, and hands the built
 * ImageRequest to the TagItemListener for loading. The same listener receives cell taps through
 * TagItemClickListener; without a listener, valid covers are not requested and cells are not
 * clickable.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hike.libary.util.DensityUtil;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Image;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.List;

public class TagAdapter extends ArrayAdapter<Tag> {

    private final LayoutInflater inflater;
    private final MainActivity activity;
    private int itemWidth;
    private int margin;

    /**
     * Set by the host; it loads images into views and reacts to cell taps.
     */
    public interface TagItemListener {
        public void onImageLoaded(ImageRequest imageRequest, RecyclingImageView imageView);

        public void onItemClick(int position, Tag tag);
    }

    TagItemListener listener;

    public void setListener(TagItemListener listener) {
        this.listener = listener;
    }

    public TagAdapter(Context context, int resource, List<Tag> tags) {
        super(context, resource, tags);
        // The iconSize field initializer runs before this constructor body, so the 36dp value set
        // here is the one that stays.
        iconSize = DensityUtil.dipToPx(context, 36);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast throws ClassCastException unless the context is a MainActivity, which supplies
        // the screen width used for sizing.
        this.activity = (MainActivity) context;
        this.itemWidth = (activity.getScreenWidth() - DensityUtil.dipToPx(activity, 40)) / 2;
        this.margin = DensityUtil.dipToPx(activity, 5);
    }

    protected int iconSize = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Tag bean = getItem(position);
        TagViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.usercenter_used_tag_item, parent, false);
            holder = new TagViewHolder();
            holder.picLayout = (LinearLayout) convertView.findViewById(R.id.pic_layout);
            holder.image = (RecyclingImageView) convertView.findViewById(R.id.search_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tagName);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) holder.picLayout.getLayoutParams();
        // Positions 0 and 1 form the top row. The last two positions get a bottom margin; with 6
        // items, that is positions 4 and 5. The top-row test comes first, so with only two items
        // neither one gets a bottom margin.
        if (position == 0 || position == 1) {
            pamas.topMargin = margin;
            pamas.bottomMargin = 0;
        } else if (position == getCount() - 1 || position == getCount() - 2) {
            pamas.topMargin = margin - 2;
            pamas.bottomMargin = margin;
        } else {
            pamas.topMargin = margin - 2;
            pamas.bottomMargin = 0;
        }
        // Even positions are the left column and get only a left margin; odd positions get no
        // horizontal margin.
        if (position % 2 == 0) {
            pamas.leftMargin = margin;
            pamas.rightMargin = 0;
        } else {
            pamas.leftMargin = 0;
            pamas.rightMargin = 0;
        }
        holder.picLayout.setLayoutParams(pamas);
        // Each image is half the screen width less 26dp. On a 1080px screen at 3x density that is
        // (1080 - 78) / 2 = 501px square.
        int tagImageSize = (activity.getScreenWidth() - DensityUtil.dipToPx(activity, 26)) / 2;
        LinearLayout.LayoutParams tagPamas = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        tagPamas.width = tagImageSize;
        tagPamas.height = tagImageSize;
        holder.image.setLayoutParams(tagPamas);

        // the tag's own image is used when it has no atlas images
        Image tagCover;
        if (bean.atlasImages.size() > 0) {
            tagCover = bean.atlasImages.get(0).thumb;
        } else {
            // A fresh Image is built from the tag's own fields, so the code below handles both
            // cover sources the same way.
            tagCover = new Image();
            tagCover.cacheKey = bean.cacheKey;
            tagCover.url = bean.imgUrl;
            tagCover.size = bean.imgSize;
        }
        // A request is made only when both the cache key, which names the file, and the URL are
        // non-empty. Otherwise the default image is shown.
        if (!TextUtils.isEmpty(tagCover.cacheKey) && !TextUtils.isEmpty(tagCover.url)) {
            // The cover is cached in the data dir under its cache key, requested at the cell size
            // and stored as JPEG.
            ImageRequest iR = new ImageRequest(new File(StoragePaths.getDataDir(), tagCover.cacheKey));
            iR.setCompressFormat(Bitmap.CompressFormat.JPEG);
            iR.setUrl(tagCover.url);
            iR.setSize(tagImageSize, tagImageSize);

            iR.setDefaultImage(R.drawable.tplus_default);
            // Loading is left to the listener; without one, nothing loads this image here.
            if (listener != null) {
                listener.onImageLoaded(iR, holder.image);
            }
        } else {
            holder.image.setImageResource(R.drawable.tplus_default);
        }

        // The name is shown with leading spaces and a # mark.
        holder.nameView.setText("    #  " + bean.name);
        if (listener != null) {
            // A new listener is attached on every bind, so a recycled cell reports its current
            // position and tag.
            convertView.setOnClickListener(new TagItemClickListener(this, position, bean));
        }
        return convertView;
    }

    public static class TagViewHolder {// 用来暂存控件，避免重复findViewById，提高效率
        private RecyclingImageView image;
        private TextView nameView;
        private LinearLayout picLayout;
    }

}
