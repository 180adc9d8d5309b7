/*
 * Shows a fixed set of drawable resources in a grid, one ImageView per cell, built in code rather
 * than inflated. The cell count is the length of the icons array, and getItem returns null, so
 * callers identify cells by position only. Recycled cells are reused and only their drawable is
 * replaced.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hike.libary.util.DensityUtil;

public class IconGridAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    private final String[] names;

    private final int[] icons;

    private int iconSize = 0;

    public IconGridAdapter(Context c, int[] icons, String[] names) {
        context = c;
        inflater = LayoutInflater.from(c);
        this.names = names;
        this.icons = icons;
        // Computed once as 50dp converted to pixels for the screen density.
        iconSize = DensityUtil.dip2px(context, 50f);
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
        ImageView view = null;
        if (convertView == null) {
            view = new ImageView(context);
            // AbsListView layout params are used because a grid is the parent of these views;
            // wrap_content lets each cell take its drawable's size.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            view = (ImageView) convertView;
        }

        // Resources hands back a separate drawable object on each call, so setting bounds below
        // does not touch other cells.
        Drawable drawable = context.getResources().getDrawable(icons[position]);
        drawable.setBounds(0, 0, iconSize, iconSize);
        view.setImageDrawable(drawable);

        return view;
    }
}
