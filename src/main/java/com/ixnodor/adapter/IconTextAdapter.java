/*
 * Backs a list or grid of cells built in code. Each cell is a centered TextView, with a drawable
 * from icons drawn above the matching entry in labels. The number of cells comes from icons, so
 * labels needs at least as many entries. getItem returns null, which leaves position as the only
 * handle on a cell.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;

/**
 * @className IconTextAdapter
 * @description 有字和图标组成的adapter
 */
public class IconTextAdapter extends BaseAdapter {

    private final Context context;

    private final String[] labels;

    private final int[] icons;

    private final LayoutInflater inflater;

    /**
     * Edge length in pixels of each icon, converted once from 50 dp in the constructor.
     */
    private int iconSize = 0;

    public IconTextAdapter(Context context, int[] icons, String[] labels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.icons = icons;
        this.iconSize = DensityUtil.dipToPx(this.context, 50.0F);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout, gravity and colour are set only when a view is created. Recycled views keep them
        // and only get a new icon and label below.
        if (convertView == null) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(context.getResources().getColor(
                    R.color.rbm_item_text_color));

            convertView = textView;
        }
        TextView textView = (TextView) convertView;

        Drawable drawable = context.getResources().getDrawable(icons[position]);

        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // existing bounds, which gives every icon the same square size.
        drawable.setBounds(0, 0, iconSize, iconSize);

        textView.setCompoundDrawables(null, drawable, null, null);

        textView.setText(labels[position]);
        return convertView;
    }
}
