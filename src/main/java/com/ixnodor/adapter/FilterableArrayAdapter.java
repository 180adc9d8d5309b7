/*
 * Shows a filtered view of a list the caller owns, and subclasses decide through matches which
 * items are kept. Every constructor ends in the last one, which gives ArrayAdapter its own copy to
 * display and keeps the original list in items. ListFilter filters a snapshot of items on the
 * Filter worker thread and refills the displayed copy on the UI thread. Each notify call refreshes
 * that snapshot, so edits made to the original list are picked up.
 */
package com.ixnodor.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This is a simple implementation of an {@link android.widget.ArrayAdapter} that uses {@linkplain
 * android.widget.Filterable} to allow for filtering the items in the list.</br>
 * </br>
 * To use this class you will have to provide an implementation for {@link #matches(Object,
 * String)}. The return value of matches will control what items are shown in the result.
 */
public abstract class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    private Filter filter;
    /**
     * The caller's list, held by reference. Data changes belong here, followed by a notify call,
     * because each filter pass clears and refills the displayed copy.
     */
    private List<T> items;

    public FilterableArrayAdapter(Context context, int resource) {
        this(context, resource, 0);
    }

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId) {
        this(context, resource, textViewResourceId, new ArrayList<T>());
    }

    public FilterableArrayAdapter(Context context, int resource, T[] items) {
        this(context, resource, 0, items);
    }

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId, T[] items) {
        // The array is copied into a mutable ArrayList, so later writes to the array are not seen.
        this(context, resource, textViewResourceId, new ArrayList<T>(Arrays.asList(items)));
    }

    public FilterableArrayAdapter(Context context, int resource, List<T> items) {
        this(context, resource, 0, items);
    }

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, new ArrayList<T>(items));
        this.items = items;
    }

    /**
     * Refreshes the filter's snapshot from items before notifying, so the next filter pass sees
     * current data. getFilter creates the filter first if it does not exist yet.
     */
    @Override
    public void notifyDataSetChanged() {
        ((ListFilter) getFilter()).setSnapshot(items);
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        ((ListFilter) getFilter()).setSnapshot(items);
        super.notifyDataSetInvalidated();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter(items);
        }
        return filter;
    }

    protected abstract boolean matches(T item, String query);

    private class ListFilter extends Filter {

        /**
         * Copy of items that performFiltering reads; setSnapshot replaces it with a new list
         * instead of editing it.
         */
        private ArrayList<T> snapshot;

        public ListFilter(List<T> items) {
            setSnapshot(items);
        }

        public void setSnapshot(List<T> items) {
            synchronized (this) {
                snapshot = new ArrayList<T>(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole snapshot. Otherwise an item is kept when
            // matches returns true: with items [ann, bob] and a matches that tests contains, the
            // query "a" keeps [ann].
            if (query != null && query.length() > 0) {
                String queryString = query.toString();
                ArrayList<T> values = new ArrayList<T>();
                for (T item : snapshot) {
                    if (matches(item, queryString)) {
                        values.add(item);
                    }
                }
                results.count = values.size();
                results.values = values;
            } else {
                results.values = snapshot;
                results.count = snapshot.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed copy is emptied first, so a result with zero items leaves the list
            // empty and invalidated.
            clear();
            if (results.count > 0) {
                // SDK 12 and above add the results in one addAll call; API 11 and below add them
                // one at a time.
                if (Build.VERSION.SDK_INT > 11) {
                    AddAllHelper.addAllCompat(FilterableArrayAdapter.this, (Collection<Object>) results.values);
                } else {
                    Collection<Object> values = (Collection<Object>) results.values;
                    if (values != null)
                        for (Object item : values) {
                            add((T) item);
                        }
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Keeps the addAll call, which ArrayAdapter gained in API 11, inside a separate class marked
     * for that level.
     */
    private static class AddAllHelper {
        @TargetApi(11)
        public static void addAllCompat(FilterableArrayAdapter adapter, Collection items) {
            adapter.addAll(items);
        }
    }

}
