/*
 * Shows tags as rows that each have a name and a cover image, where a tap opens the tag's search
 * page through LabelCoverClickListener. On each bind an image request is built that names a file
 * in the app's data directory after the tag's cache key and carries the tag's image URL. The
 * request goes to the activity's image fetcher, which fills the row's recycling image view.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.List;

public class LabelCoverAdapter extends ArrayAdapter<Tag> {

    private final LayoutInflater inflater;
    /**
     * The square edge in pixels requested for each cover, which is DensityUtil.dip2px applied to
     * 12 * 3 dp, fixed at construction.
     */
    private int itemSize;
    final AbstractActivity activity;

    public LabelCoverAdapter(Context context, int layoutResourceId, List<Tag> data) {
        super(context, layoutResourceId, data);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be a MainActivity, or this cast throws; the activity supplies the image
        // fetcher and, for the click listener, the fragment transactions.
        activity = (MainActivity) context;
        itemSize = DensityUtil.dip2px(activity, 12 * 3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelCoverHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.label_cover_item, parent, false);

            holder = new LabelCoverHolder();
            holder.image = (RecyclingImageView) convertView.findViewById(R.id.label_img);
            holder.text = (TextView) convertView.findViewById(R.id.label_text);
            convertView.setTag(holder);
        }
        else {
            holder = (LabelCoverHolder) convertView.getTag();
        }
        Tag label = getItem(position);
        holder.text.setText(label.name);
        // A new request is built on every bind, so a recycled row loads the cover of the tag it
        // now shows rather than keeping the old one.
        ImageRequest imageRequest = new ImageRequest(new File(StoragePaths.getDataDir(), label.cacheKey));
        imageRequest.setSize(itemSize, itemSize);
        imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
        imageRequest.setUrl(label.imgUrl);
        activity.getImageFetcher().loadImage(imageRequest, holder.image);
        // The image is made visible on every bind, whatever state a recycled row was left in.
        holder.image.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind, so a tap opens the row's current tag.
        convertView.setOnClickListener(new LabelCoverClickListener(this, label));
        return convertView;
    }

    public static class LabelCoverHolder {
        private RecyclingImageView image;
        private TextView text;
    }
}
