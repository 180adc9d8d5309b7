/*
 * Wraps an array of items for WheelView: the count is the array length, or 0 for a null array, and
 * getItemText gives an empty string for an index out of range or a null item.
 */
package com.ixnodor.view.ui.wheel.widget.adapters;

import android.content.Context;

/**
 * Items of a WheelView, shown as their toString() text.
 */
public class WheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public WheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
