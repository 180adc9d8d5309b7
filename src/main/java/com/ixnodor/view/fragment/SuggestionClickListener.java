/*
 * Handles a tap on a user search result: copies the itemId of the searchPeopleData entry at that
 * position into selectedLabel.tagId, reports the label, saves its name to history and dismisses;
 * positions past the end of the list do nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.model.User;

class SuggestionClickListener
	implements AdapterView.OnItemClickListener
{

	final LabelAddFragment2 fragment;

	SuggestionClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		if (fragment.searchPeopleData.size() > i)
		{
			User user = fragment.searchPeopleData.get(i);
			fragment.selectedLabel.tagId = user.itemId;
			fragment.listener.onLabelAdded(fragment.selectedLabel);
			fragment.saveHistory(fragment.selectedLabel.name);
			fragment.dismiss();
		}
	}
}
