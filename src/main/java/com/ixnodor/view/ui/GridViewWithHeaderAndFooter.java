/*
 * Sits between the grid and the caller's adapter. While there are headers and an adapter, the grid
 * gets a HeaderAdapter that reports headerViews.size() * columns extra cells in front of the
 * caller's items and shifts every other position by that amount. Notices from the caller's adapter
 * are relayed through the wrapper's own observable. Adding a header either notifies the wrapper or
 * wraps an adapter that was set without headers. Header cells are disabled, never recycled, and
 * carry id -1 and a null item.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show header views above its cells, each header as wide as the grid.
 * A header takes one whole row: its first cell holds the header (measured to the full grid
 * width) and the other cells of that row are empty stand-ins of the same height. The cells of
 * the adapter follow, so adapter position = grid position - getHeaderViewCount() * columns.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<View>();
    private ListAdapter originalAdapter;
    private HeaderAdapter headerAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a full-width header row above the cells; may be called before or after setAdapter. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        // With a wrapper in place, a change notice is enough; an adapter set while there were no
        // headers is wrapped by setting it again.
        if (headerAdapter != null) {
            headerAdapter.notifyChanged();
        } else if (originalAdapter != null) {
            setAdapter(originalAdapter);
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    /** The adapter given to setAdapter, without the header rows. */
    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // The old wrapper stops listening to its adapter, so it no longer relays that adapter's
        // changes to the grid.
        if (headerAdapter != null) {
            headerAdapter.release();
            headerAdapter = null;
        }
        // Without headers, the caller's adapter goes to the grid unwrapped.
        if (adapter != null && !headerViews.isEmpty()) {
            headerAdapter = new HeaderAdapter(adapter);
            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    private int columns() {
        // Falls back to 1 when the grid reports no positive column count, so the header arithmetic
        // never divides by zero.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    private int gridContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Cell holding a header: measured as wide as the grid, so the header spans the row. */
    private class FullWidthCell extends FrameLayout {

        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid has a width, the given spec is used unchanged.
            int width = gridContentWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as high as that header. */
    private class HeaderStandIn extends View {

        View header;

        HeaderStandIn(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the header's last measured height, which is 0 until the header has been
            // measured.
            int height = header == null ? 0 : header.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderAdapter implements ListAdapter {

        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Relays the caller's adapter notices to the observers that the grid registered on this
         * wrapper.
         */
        private final DataSetObserver forward = new DataSetObserver() {
            @Override
            public void onChanged() {
                observable.notifyChanged();
            }

            @Override
            public void onInvalidated() {
                observable.notifyInvalidated();
            }
        };

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(forward);
        }

        void release() {
            adapter.unregisterDataSetObserver(forward);
        }

        void notifyChanged() {
            observable.notifyChanged();
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take 6 cells, so grid position 7 is adapter
            // position 1.
            return headerViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Header cells are never recycled into other positions.
                return ITEM_VIEW_TYPE_IGNORE;
            }
            return adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_IGNORE, which needs no type of its own, so the
            // caller's count is enough.
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return adapter.getView(position - cells, convertView, parent);
            }
            View header = headerViews.get(position / columns());
            if (position % columns() == 0) {
                // The cell already wrapping this header is returned again. A view can have only
                // one parent, so a header held elsewhere is detached before it is wrapped.
                ViewGroup oldParent = (ViewGroup) header.getParent();
                if (oldParent instanceof FullWidthCell) {
                    return oldParent;
                }
                if (oldParent != null) {
                    oldParent.removeView(header);
                }
                FullWidthCell cell = new FullWidthCell(parent.getContext());
                cell.addView(header);
                return cell;
            }
            HeaderStandIn standIn = new HeaderStandIn(parent.getContext());
            standIn.header = header;
            return standIn;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            // Header cells are disabled, so they cannot be clicked or selected.
            return position >= cells && adapter.isEnabled(position - cells);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
