/*
 * Shows local image files, given as paths, in square grid cells, loading each one through the
 * shared ImageCache and reporting taps by position to UploadImageListener. setImageCache and
 * setImageSize must be called before the grid draws, because getView uses the cache without a null
 * check and applies the size when it inflates a cell.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.hike.libary.cache.ImageCache;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter extends ArrayAdapter<String> {
    /**
     * The constructor casts the given list to ArrayList, so any other List type throws
     * ClassCastException.
     */
    private final ArrayList<String> paths;
    private final LayoutInflater inflater;
    /**
     * Side in pixels; it is written into layout params only when a cell is inflated, so recycled
     * cells keep the size they were built with.
     */
    private int imageSize;

    private ImageCache imageCache;
    private UploadImageListener listener;

    public void setListener(UploadImageListener listener) {
        this.listener = listener;
    }

    public UploadImageAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        paths = (ArrayList<String>) objects;
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadViewHolder uploadViewHolder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fg_upload_grid_item, parent, false);

            uploadViewHolder = new UploadViewHolder();
            uploadViewHolder.setImageView((RecyclingImageView) convertView.findViewById(R.id.up_item));
            // The cast requires the image's parent to be a LinearLayout, and setting width and
            // height to the same value makes the cell square.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) uploadViewHolder.getImageView()
                    .getLayoutParams();
            lp.height = lp.width = imageSize;
            uploadViewHolder.getImageView().setLayoutParams(lp);
            convertView.setTag(uploadViewHolder);
        } else {
        	uploadViewHolder = (UploadViewHolder) convertView.getTag();
        }

        // Each item is a file path, and the image is requested at the cell size.
        ImageRequest req = new ImageRequest(new File(getItem(position)));
        req.setSize(imageSize, imageSize);
        imageCache.loadImage(req, uploadViewHolder.getImageView());
        // onPhotoClick fires when the user taps the cell's image.
        uploadViewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPhotoClick(position);
            }
        });
        return convertView;
    }

    public interface UploadImageListener {
        public void onPhotoClick(int pos);

        public void onPhotoDelete(int pos);
    }

    public static class UploadViewHolder {

        private RecyclingImageView imageView;

        public RecyclingImageView getImageView() {
            return imageView;
        }

        public void setImageView(RecyclingImageView imageView) {
            this.imageView = imageView;
        }
    }
}
