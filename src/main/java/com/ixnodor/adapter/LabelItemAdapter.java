/*
 * Lists links by name, where each row opens its link's URL in the in-app web view through
 * LabelItemClickListener. Rows are recycled with a holder kept in the view tag, and only the text
 * view is looked up and filled.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.model.Link;

import java.util.List;

public class LabelItemAdapter extends ArrayAdapter<Link> {

    private final LayoutInflater inflater;
    public LabelItemAdapter(Context context, int layoutResourceId, List<Link> data) {
        super(context, layoutResourceId, data);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Link link = getItem(position);
        LabelItemHolder holder = null;
        // A row is inflated and its text view looked up only when no recycled row is passed in.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.fg_label_item, parent, false);

            holder = new LabelItemHolder();
            holder.text = (TextView) convertView.findViewById(R.id.lag_txt);
            convertView.setTag(holder);
        }
        else {
            holder = (LabelItemHolder) convertView.getTag();
        }

        holder.text.setText(link.name);
        // The listener is replaced on every bind, so a recycled row opens the link it currently
        // shows.
        convertView.setOnClickListener(new LabelItemClickListener(this, link));

        return convertView;
    }


    public static class LabelItemHolder {
        private RecyclingImageView image;
        private TextView text;
    }
}
