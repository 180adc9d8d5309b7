package com.ixnodor.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnodor.view.ui.TPinnedHeaderListView;

/**
 * Flattens sections into one list in which each section is a header row followed by its items. For
 * example, section sizes [2, 0, 3] give header0 at 0, items at 1-2, header1 at 3, header2 at 4 and
 * items at 5-7, for a count of 8.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements TPinnedHeaderListView.SectionAdapter {

    private static int headerViewType = 0;
    private static int childViewType = 0;

    /**
     * Results are cached per position and per section. The caches hold only until the data
     * changes, so both notify methods must clear every cache.
     */
    private SparseArray<Integer> sectionForPosition = new SparseArray<Integer>();
    private SparseArray<Integer> positionInSection = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCounts = new SparseArray<Integer>();
    /**
     * -1 means not yet computed, because 0 is a valid cached count for an empty adapter.
     */
    private int itemCountCache = -1;
    private int sectionCountCache = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionForPosition.clear();
        positionInSection.clear();
        sectionItemCounts.clear();
        itemCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionForPosition.clear();
        positionInSection.clear();
        sectionItemCounts.clear();
        itemCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Retrieves the number of sections
     *
     * @return section count
     */
    public abstract int getSectionCount();

    /**
     * Retrieves the number of items in the section
     *
     * @param section section to get the size of
     * @return size of this section
     */
    public abstract int getSectionItemCount(int section);

    public abstract Object getItem(int section, int position);

    /**
     * Retrieves the ID of the item at the given position in a section
     *
     * @param section  section of the item
     * @param position position in current section
     * @return the item ID
     */
    public abstract long getItemId(int section, int position);

    /**
     * Retrieves the header view for the given section.
     *
     * @param section     the section to get the header view for
     * @param convertView the view to reuse
     * @param parent      the parent that this view will eventually be attached to
     * @return the header view
     */
    @Override
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * Return the number of counts
     *
     * @return the count of children and headers
     */
    @Override
    public final int getCount() {
        if (itemCountCache >= 0) return itemCountCache;
        int total = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++)
            total += getItemCountInSection(i) + 1; // Need to count the header as well
        itemCountCache = total;
        return total;
    }

    @Override
    public final Object getItem(int position) {
        return getItem(getSectionForPosition(position),
                getPositionInSection(position));

    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup linearLayout) {



        // Header positions go to getSectionView. All other positions get a zero-based index within
        // their section, because the header takes the first slot.
        return isSectionHeaderPosition(position) ? getSectionView(getSectionForPosition(position), convertView, linearLayout) :
                getItemView(getSectionForPosition(position), getPositionInSection(position), convertView, linearLayout);
    }

    /**
     * With the default counts every item is type 0 and every header is 1 + 0 = 1, which matches
     * the getViewTypeCount() of 2.
     */
    @Override
    public final int getItemViewType(int position) {
        // header view types are numbered after the item view types
        return isSectionHeaderPosition(position) ? getHeaderViewTypeCount() + getPositionForSection(getSectionForPosition(position))
                : getChildViewType(getSectionForPosition(position), getPositionInSection(position));
    }

    public int getChildViewType(int section, int position) {
        return childViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getChildViewTypeCount();
    }

    /**
     * Determines the section the given global position is in.
     *
     * @param position the position to find
     * @return the corresponding section
     */
    @Override
    public final int getSectionForPosition(int position) {
        Integer section = sectionForPosition.get(position);
        if (section != null) return section;

        int sectionStart = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int sectionEnd = sectionStart + getItemCountInSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                sectionForPosition.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section falls back to section 0 and is not cached.
        return 0;
    }

    /**
     * Determines the position in the given section.
     *
     * @param globalPosition position to find
     * @return the position in the given section
     */
    public int getPositionInSection(int globalPosition) {
        Integer localPosition = positionInSection.get(globalPosition);
        if (localPosition != null) return localPosition;

        int sectionStart = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int sectionEnd = sectionStart + getItemCountInSection(i) + 1;

            if (globalPosition >= sectionStart && globalPosition < sectionEnd) {
                // Subtracting 1 skips the header, so the header maps to -1 and the first item to
                // 0. With sizes [2, 0, 3], position 5 gives 5 - 4 - 1 = 0.
                localPosition = globalPosition - sectionStart - 1;
                positionInSection.put(globalPosition, localPosition);
                return localPosition;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section falls back to 0 and is not cached.
        return 0;
    }

    /**
     * Always 0 here. getItemViewType adds it to the header type, so overriding it changes the
     * header view types.
     */
    @Override
    public int getPositionForSection(int section) {
        return headerViewType;
    }

    @Override
    public final boolean isSectionHeaderPosition(int position) {
        // Not cached. The loop walks section starts until it reaches or passes the position, so
        // its cost grows with the number of sections.
        int sectionStart = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            if (position == sectionStart)
                return true;
            else if (position < sectionStart)
                return false;
            sectionStart += getItemCountInSection(i) + 1;
        }
        return false;
    }

    /**
     * Section sizes are cached because each uncached lookup above walks every earlier section.
     */
    private int getItemCountInSection(int section) {
        Integer itemCount = sectionItemCounts.get(section);
        if (itemCount != null) return itemCount;

        itemCount = getSectionItemCount(section);
        sectionItemCounts.put(section, itemCount);
        return itemCount;
    }

    private int getCachedSectionCount() {
        if (sectionCountCache >= 0) return sectionCountCache;
        sectionCountCache = getSectionCount();
        return sectionCountCache;
    }
}
