/*
 * Shows album images in a grid and loads each through the activity's image loader. Each cell's
 * ImageRequest is resized to a square a quarter of the screen wide and set to JPEG before loading.
 * A cover overlay appears only on the cell whose request id equals the id given to setSelectedId.
 * Recycled cells reuse their looked-up views through a ViewHolder kept in the view tag.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends ArrayAdapter<ImageRequest> {

    private final LayoutInflater inflater;
    private String selectedId;
    /**
     * The constructor replaces this default with the caller's own list, so clearSelection empties
     * the list the caller also holds.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private final AbstractActivity activity;
    private int columnWidth;

    public AlbumGridAdapter(AbstractActivity activity, ArrayList<Integer> selectedPositions, int textViewResourceId, List<ImageRequest> objects) {
        super(activity, textViewResourceId, objects);
        this.selectedPositions = selectedPositions;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        // Computed once, so every cell has the same square size. For example, a 1080 px wide
        // screen gives 270 px cells.
        columnWidth = this.activity.getScreenWidth() / 4;
    }

    public void setSelectedId(String u) {
        selectedId = u;
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ImageRequest request = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_albums_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (RecyclingImageView) convertView.findViewById(R.id.albums_grid_item_image);
            holder.cover = (ImageView) convertView.findViewById(R.id.albums_grid_item_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The shared request object is resized and given its format again on every bind, before it
        // is handed to the loader.
        request.setSize(columnWidth, columnWidth);
        request.setCompressFormat(Bitmap.CompressFormat.JPEG);
        activity.getImageLoader().loadImage(request, holder.image);
        // The cover shows only when selectedId is set and equals this request's id. A null
        // selectedId hides the cover on every cell.
        if (selectedId != null && selectedId.equals(request.getId())) {
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Stores the two child views so a recycled cell skips findViewById.
     */
    public static class ViewHolder {
        private RecyclingImageView image;
        private ImageView cover;
    }
}
