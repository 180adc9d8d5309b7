// Stand-in for TuSDK's GroupFilterBar: a horizontal bar listing the filters of FilterManager. A tap
// tells the delegate, then marks the entry selected unless the delegate declines. There are no
// online filters or filter history here.
package org.lasque.tusdk.impl.components.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;

public class GroupFilterBar extends HorizontalScrollView {

    public interface GroupFilterBarDelegate {

        default void onItemClick(GroupFilterItemView itemView, GroupFilterItem item) {
        }

        /** false keeps the previous selection. */
        default boolean onGroupFilterSelected(GroupFilterBar bar, GroupFilterItemView itemView,
                GroupFilterItem item) {
            return true;
        }
    }

    private LinearLayout itemLayout;
    private GroupFilterBarDelegate delegate;
    private Activity activity;
    private GroupFilterItemView.GroupFilterAction action;

    public GroupFilterBar(Context context) {
        super(context);
    }

    public GroupFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAction(GroupFilterItemView.GroupFilterAction action) {
        this.action = action;
    }

    /** Online filters cannot be had here; the setting is ignored. */
    public void setEnableOnlineFilter(boolean enabled) {
    }

    /** The stand-in keeps no filter history; the setting is ignored. */
    public void setEnableHistory(boolean enabled) {
    }

    public void setDelegate(GroupFilterBarDelegate delegate) {
        this.delegate = delegate;
    }

    public void loadView() {
        if (itemLayout == null) {
            itemLayout = new LinearLayout(getContext());
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(itemLayout);
        }
    }

    public void loadFilters() {
        loadView();
        itemLayout.removeAllViews();
        for (String code : FilterManager.shared().getFilterNames()) {
            GroupFilterItem item = new GroupFilterItem(GroupFilterItem.GroupFilterItemType.TypeFilter,
                    FilterManager.shared().getFilterWrap(code).getOption());
            final GroupFilterItemView itemView = new GroupFilterItemView(getContext(), item);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemTapped(itemView);
                }
            });
            itemLayout.addView(itemView);
        }
    }

    private void onItemTapped(GroupFilterItemView itemView) {
        if (delegate != null) {
            delegate.onItemClick(itemView, itemView.getItem());
            if (!delegate.onGroupFilterSelected(this, itemView, itemView.getItem())) {
                return;
            }
        }
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            View child = itemLayout.getChildAt(i);
            child.setSelected(child == itemView);
        }
    }
}
