/*
 * Shows Atlas items in one of two layouts, chosen by layoutType: with 1, square thumbnails three
 * across; otherwise a two-column layout whose cells also show the atlas's first tag. getView
 * inflates and sizes a cell only when no view is recycled, caching its parts in UploadViewHolder.
 * On every bind it sets position-based margins, builds an ImageRequest for the first cover's thumb
 * and passes it to the UploadItemListener. Cell taps reach the same listener through
 * UploadPhotoClickListener or UploadRowClickListener, and tag taps open a tag search through
 * TagClickListener.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Image;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.view.ui.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadGridAdapter2 extends ArrayAdapter<Atlas> {

    private final LayoutInflater inflater;
    /**
     * This is the same list given to the base adapter; getView reads items from it directly.
     */
    private ArrayList<Atlas> items;
    private int itemWidth;
    private int margin;
    /**
     * Package-visible so TagClickListener can add fragments through it.
     */
    final MainActivity activity;
    /**
     * 1 selects the three-column layout; any other value selects the two-column layout with tags.
     */
    private int layoutType;
    protected int iconSize = 0;

    public interface UploadItemListener {
        public void onImageLoaded(ImageRequest imageRequest, RecyclingImageView imageView);

        public void onItemClick(int position, Atlas atlas);
    }

    UploadItemListener listener;

    public void setListener(UploadItemListener listener) {
        this.listener = listener;
    }

    public UploadGridAdapter2(Context context, int resource, ArrayList<Atlas> items, int layoutType) {
        super(context, resource, items);
        iconSize = DensityUtil.dipToPx(context, 36);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = (MainActivity) context;
        // Two-column width is half the screen less 40dp, for example (1080 - 120) / 2 = 480px on a
        // 1080px, 3x screen. The layoutType 1 path overwrites it.
        this.itemWidth = (activity.getScreenWidth() - DensityUtil.dipToPx(activity, 40)) / 2;
        this.items = items;
        // 10dp spacing is used by the two-column layout. The layoutType 1 path overwrites it with
        // 2dp when it inflates a cell.
        this.margin = DensityUtil.dipToPx(activity, 10);
        this.layoutType = layoutType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get view and bind data
        Atlas bean = items.get(position);
        ArrayList<Image> images = bean.coverKeys;
        UploadViewHolder holder = null;
        if (convertView == null) {
            holder = new UploadViewHolder();
            // Only the other layout looks up pic_layout, so picLayout stays null on this path, and
            // only that other path reads it.
            if (layoutType == 1) {
                convertView = inflater.inflate(R.layout.usercenter_upload_small_item_1, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.usercenter_upload_small_item_2, parent, false);
                holder.picLayout = (LinearLayout) convertView.findViewById(R.id.pic_layout);

            }
            holder.image = (RecyclingImageView) convertView.findViewById(R.id.search_img);
            if (layoutType == 1) {
                // Overwrites the shared itemWidth with a third of the screen less 1dp, for example
                // (1080 - 3) / 3 = 359px. Later binds and image requests use this value.
                itemWidth = (activity.getScreenWidth() - DensityUtil.dipToPx(activity, 1)) / 3;
                LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                pamas.width = itemWidth;
                pamas.height = itemWidth;
                holder.image.setLayoutParams(pamas);
                //设置外边距
                margin = DensityUtil.dipToPx(activity, 2);
            } else {
                // Only the two-column cell has a tag area; on the other path tagLayout stays null.
                holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.user_center_item_tag);
                LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                pamas.width = itemWidth;
                pamas.height = itemWidth;
                holder.image.setLayoutParams(pamas);
            }
            convertView.setTag(holder);
        } else {
            holder = (UploadViewHolder) convertView.getTag();
        }
        if (layoutType == 1) {
            //列表
            LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            // The first row, positions 0 to 2, gets a top margin of margin + 8 px; with 2dp = 6px
            // at 3x that is 14px. Later rows get margin - 2.
            if (position == 0 || position == 1 || position == 2) {
                pamas.topMargin = margin + 8;
            } else {
                pamas.topMargin = margin - 2;
                pamas.bottomMargin = 0;
            }
            // Positions divisible by 3 start a row and get no left margin; the others get margin
            // on the left as the gap between thumbnails.
            if (position == 0 || (position % 3) == 0) {
                pamas.leftMargin = 0;
                pamas.rightMargin = 0;
            } else {
                pamas.leftMargin = margin;
                pamas.rightMargin = 0;
            }

            holder.image.setLayoutParams(pamas);
            // coverKeys must have at least one entry; the thumb of its first entry is the cover.
            Image cover = images.get(0).thumb;
            ImageRequest imageRequest = new ImageRequest(new File(StoragePaths.getDataDir(), cover.cacheKey));
            imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
            imageRequest.setUrl(cover.url);
            imageRequest.setSize(itemWidth, itemWidth);
            if (listener != null) {
                listener.onImageLoaded(imageRequest, holder.image);
            }
            // ViewColorUtil sets the image view's background from the first cover entry.
            ViewColorUtil.applyItemBackground(images.get(0), holder.image);
            if (listener != null) {
                // The listener is checked here because the click class calls it without a check.
                convertView.setOnClickListener(new UploadPhotoClickListener(this, position, bean));
            }

        } else {
            //瀑布流
            LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) holder.picLayout.getLayoutParams();
            // The top row is positions 0 and 1; only the very last position gets a bottom margin.
            if (position == 0 || position == 1) {
                pamas.topMargin = margin;
                pamas.bottomMargin = 0;
            } else if (position == getCount() - 1) {
                pamas.topMargin = margin - 2;
                pamas.bottomMargin = margin;
            } else {
                pamas.topMargin = margin - 2;
                pamas.bottomMargin = 0;
            }
            // Even positions are the left column with margin on the left, and odd positions the
            // right column with margin on the right, so both outer edges are padded.
            if (position % 2 == 0) {
                pamas.leftMargin = margin;
                pamas.rightMargin = 0;
            } else {
                pamas.leftMargin = 0;
                pamas.rightMargin = margin;
            }

            holder.picLayout.setLayoutParams(pamas);
            Image cover = images.get(0).thumb;
            ImageRequest imageRequest = new ImageRequest(new File(StoragePaths.getDataDir(), cover.cacheKey));
            imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
            imageRequest.setUrl(cover.url);
            imageRequest.setSize(itemWidth, itemWidth);
            if (listener != null) {
                listener.onImageLoaded(imageRequest, holder.image);
            }
            ViewColorUtil.applyItemBackground(images.get(0), holder.image);
            if (listener != null) {
                convertView.setOnClickListener(new UploadRowClickListener(this, position, bean));
            }
            // Redraws the tag area for the bound atlas; bindTags does nothing when labels is null.
            bindTags(holder.tagLayout, bean.labels);
        }


        return convertView;
    }


    public static class UploadViewHolder {
        private RecyclingImageView image;
        private FlowLayout tagLayout;
        private LinearLayout picLayout;
    }

    /**
     * Clears the flow layout and adds a clickable label for the first tag only, then returns the
     * layout. It returns null, leaving the layout untouched, when the layout or the list is null.
     * An empty list leaves the layout empty.
     */
    public View bindTags(FlowLayout tagLayout, List<Tag> tags) {
        if (tagLayout == null || tags == null) {
            return null;
        }
        tagLayout.removeAllViews();
        // only the first tag is shown
        if (0 < tags.size()) {
            final Tag bean = tags.get(0);
            // For a tag named cat this gives "   # cat".
            final String tag = String.format("   # %s", bean.name);
            // The view is inflated without a parent, so layout params from tag_lay's root element
            // are not applied before addView.
            TextView tagTextView = (TextView) this.inflater.inflate(R.layout.tag_lay, null);
            tagTextView.setText(tag);
            tagTextView.setTextColor(this.getContext()
                    .getResources().getColor(R.color.blue_subsidiary));
            tagLayout.addView(tagTextView);

            // Tapping the label opens a tag search for this tag.
            tagTextView.setOnClickListener(new TagClickListener(this, bean));
        }
        return tagLayout;
    }

}
