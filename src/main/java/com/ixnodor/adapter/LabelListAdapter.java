/*
 * Shows a plain list of label strings, one TextView per row, and sets no click handling of its
 * own. Rows are recycled in the usual way: a row is inflated and its text view cached in a holder
 * only when no view is passed in.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;

import java.util.List;

public class LabelListAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;
    private final AbstractActivity activity;
    public LabelListAdapter(Context context, int layoutResourceId, List<String> data) {
        super(context, layoutResourceId, data);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an AbstractActivity, or this cast throws a ClassCastException.
        activity = (AbstractActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.labelitem, parent, false);

            holder = new LabelHolder();
            holder.label = (TextView) convertView.findViewById(R.id.labeltxt);
            convertView.setTag(holder);
        }
        else {
            holder = (LabelHolder) convertView.getTag();
        }
        String label = getItem(position);
        // A null entry shows as empty text, because TextView treats a null text as an empty
        // string.
        holder.label.setText(label);
        return convertView;
    }

    public static class LabelHolder {
        private TextView label;
    }
}
