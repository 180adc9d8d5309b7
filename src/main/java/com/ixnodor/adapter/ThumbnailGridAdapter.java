/*
 * Shows image requests as a grid of square thumbnails and marks chosen cells with a cover overlay.
 * The selection is a list of positions that the caller passes in and keeps. The adapter reads that
 * list on every bind and can clear it, so any change shows once the grid redraws. Each bind sizes
 * the request to the cell and loads it through the activity's thumbnail fetcher.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailGridAdapter extends ArrayAdapter<ImageRequest> {

    private final LayoutInflater inflater;
    private int itemSize;
    private final AbstractActivity activity;
    /**
     * The constructor replaces this initial list with the caller's list, so the caller and the
     * adapter share one list object.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * The cell size is the screen width minus the spacing given by DensityUtil.dip2px for 2 * 4
     * dp, divided over three columns; for example, a 1080px screen with 16px of spacing gives
     * (1080 - 16) / 3 = 354px.
     */
    public ThumbnailGridAdapter(AbstractActivity context, ArrayList<Integer> selectedPositions, int layoutResourceId, List<ImageRequest> data) {
        super(context, layoutResourceId, data);
        this.selectedPositions = selectedPositions;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        // three square cells per row
        itemSize = (activity.getScreenWidth() - DensityUtil.dip2px(activity, 2 * 4)) / 3;
    }

    /**
     * Clearing the shared list clears it for the caller too; the covers disappear only after
     * notifyDataSetChanged makes the grid rebind.
     */
    public void clearSelection() {
        selectedPositions.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbHolder holder = null;

        ImageRequest thumb = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.detail_item, parent, false);

            holder = new ThumbHolder();
            holder.thumb = (RecyclingImageView) convertView.findViewById(R.id.cimage);
            holder.cover = (FrameLayout) convertView.findViewById(R.id.item_layout_cover);
            // One layout params object sized to itemSize is applied to both the thumb and the
            // cover, so the overlay matches the image exactly; recycled cells keep this size,
            // since itemSize never changes after construction.
            FrameLayout.LayoutParams imageLayout = (FrameLayout.LayoutParams) holder.thumb.getLayoutParams();
            imageLayout.width = itemSize;
            imageLayout.height = itemSize;
            holder.thumb.setLayoutParams(imageLayout);
            holder.cover.setLayoutParams(imageLayout);
            convertView.setTag(holder);
        }
        else {
            holder = (ThumbHolder) convertView.getTag();
        }
        thumb.setSize(itemSize, itemSize);
        thumb.setCompressFormat(Bitmap.CompressFormat.JPEG);
        activity.getThumbnailFetcher().loadImage(thumb, holder.thumb);
        // The cover is hidden first on every bind, so a recycled cell never keeps a selection mark
        // from its previous position.
        holder.cover.setVisibility(View.GONE);
        if (selectedPositions.size() != 0) {
            // contains compares with equals, so the autoboxed int position matches a stored
            // Integer of the same value.
            if (selectedPositions.contains(position)) {
                holder.cover.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public static class ThumbHolder {
        private RecyclingImageView thumb;
        private FrameLayout cover;
    }
}
