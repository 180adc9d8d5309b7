// Stand-in for TuSDK's GroupFilterItemView: the filter bar's view of one entry, showing the
// filter's name (the string resource named by its name key).
package org.lasque.tusdk.impl.components.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import org.lasque.tusdk.core.TuSdkContext;

public class GroupFilterItemView extends TextView {

    public enum GroupFilterAction {
        ActionEdit
    }

    private final GroupFilterItem item;

    public GroupFilterItemView(Context context, GroupFilterItem item) {
        super(context);
        this.item = item;
        int padding = TuSdkContext.dip2px(10);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(TuSdkContext.getString(item.filterOption.getNameKey()));
    }

    public GroupFilterItem getItem() {
        return item;
    }

    /** The selected entry gets a lighter background. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? 0x40ffffff : Color.TRANSPARENT);
    }
}
