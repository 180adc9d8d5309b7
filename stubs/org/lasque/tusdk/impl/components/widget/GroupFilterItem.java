// Stand-in for TuSDK's GroupFilterItem: one entry of the filter bar.
package org.lasque.tusdk.impl.components.widget;

import org.lasque.tusdk.core.gpuimage.extend.FilterOption;

public class GroupFilterItem {

    public enum GroupFilterItemType {
        TypeFilter
    }

    public GroupFilterItemType type;
    public FilterOption filterOption;

    public GroupFilterItem(GroupFilterItemType type, FilterOption filterOption) {
        this.type = type;
        this.filterOption = filterOption;
    }

    public String getFilterCode() {
        return filterOption == null ? null : filterOption.code;
    }
}
