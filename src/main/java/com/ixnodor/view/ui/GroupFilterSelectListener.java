/*
 * Decides what a tap on a group filter bar item does. Only filter-type items are handled, and only
 * when the bar has a delegate; every other tap returns true.
 */
package com.ixnodor.view.ui;

import org.lasque.tusdk.impl.components.widget.GroupFilterBar;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterItemView;

class GroupFilterSelectListener implements GroupFilterBar.GroupFilterBarDelegate{
	
	final ImageEditBarView editBar;

	GroupFilterSelectListener(ImageEditBarView editBarView){
		this.editBar = editBarView;
	}
	
	@Override
	public boolean onGroupFilterSelected(GroupFilterBar groupFilterBar, GroupFilterItemView item, final GroupFilterItem groupFilterItem){
		boolean result = true;
		
		if (this.editBar.delegate != null && groupFilterItem.type == GroupFilterItem.GroupFilterItemType.TypeFilter){
			// The delegate is asked only when onFilterItemClick returns true, or the item is the
			// "Normal" filter while adjustment or beauty is active. Otherwise a definable filter
			// puts the bar into editing state and true is returned.
			if (this.editBar.onFilterItemClick(item, groupFilterItem) || 
					(groupFilterItem.getFilterCode().equals("Normal") 
							&& (this.editBar.adjustActive || this.editBar.beautyActive))){
				result = this.editBar.delegate.onFilterItemSelected(this.editBar,groupFilterItem);
			}else{
				if (groupFilterItem.filterOption != null && groupFilterItem.filterOption.canDefinition)
					this.editBar.setEditingState(true);
			}
		}
		
		return result;
		
	}

}
