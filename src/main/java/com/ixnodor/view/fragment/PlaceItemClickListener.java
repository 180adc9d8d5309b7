/*
 * Handles a tap on a place row according to locationState. State 0 submits the name of the tapped
 * Tag from nearbyList's adapter, state 1 submits the tapped autoList entry, and any other state
 * does nothing. Both paths check the position against the list size first, so a position past the
 * end is ignored.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.model.Tag;

class PlaceItemClickListener
	implements AdapterView.OnItemClickListener
{

	final LabelAddFragment2 fragment;

	PlaceItemClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		if (fragment.locationState != 0) {

			if (fragment.locationState == 1) {
				if (fragment.autoList.size() > i) {
					fragment.submitLabel(fragment.autoList.get(i));
					return;
				}
			}
		} else {
			if (fragment.nearbyList.getAdapter().getCount() > i)
			{
				Tag tag = (Tag) fragment.nearbyList.getAdapter().getItem(i);
				fragment.submitLabel(tag.name);
				return;
			}
		}
	}
}
