/*
 * Shows tags as rows that contain only text, where each tap opens that tag's search page through
 * DetailLabelClickListener. Rows are recycled in the usual ListView way, and a holder kept in the
 * view's tag saves looking up the child views again.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.util.List;
import java.util.Random;

public class DetailLabelAdapter extends ArrayAdapter<Tag> {

    private static Random random = new Random();
    final AbstractActivity activity;
    public DetailLabelAdapter(Context context, int layoutResourceId, List<Tag> data) {
        super(context, layoutResourceId, data);
        // The context must be a MainActivity, or this cast throws a ClassCastException; the click
        // listener adds fragments through this activity.
        activity = (MainActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tag label = getItem(position);
        DetailLabelHolder holder = null;
        // A row is inflated and its views looked up only when no recycled view is passed in.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.detail_label_cover_item, null);

            holder = new DetailLabelHolder();
            holder.image = (CircularImageView) convertView.findViewById(R.id.label_detail_img);
            holder.text = (TextView) convertView.findViewById(R.id.label_detail_text);
            convertView.setTag(holder);
        }
        else {
            holder = (DetailLabelHolder) convertView.getTag();
        }

        // The circular image is hidden on every bind, so rows show only the tag name.
        holder.image.setVisibility(View.GONE);
        holder.text.setText(label.name);
        // A new listener is set on each bind, so a recycled row opens the tag it shows now rather
        // than the one it showed before.
        convertView.setOnClickListener(new DetailLabelClickListener(this, label));
        return convertView;
    }

    public static class DetailLabelHolder {
        private CircularImageView image;
        private TextView text;
    }
}
