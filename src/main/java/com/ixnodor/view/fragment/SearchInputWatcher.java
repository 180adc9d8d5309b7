/*
 * Reacts to each change in the label input and switches panels by fragment.mode; input is ignored
 * while isAtMode is set. For empty text, listLayout is hidden when autoList is empty; then modes 0
 * and 2 show the history list, and mode 1 restores the location panel and the nearby list. For
 * non-empty text, listLayout is shown. Mode 1 only shows the typed text in the place panel and
 * sets placeState to 1. Modes 0 and 2 clear peopleList, reset paging and request suggestions for
 * the text. Other modes stop after showing listLayout.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchInputWatcher
	implements TextWatcher
{
	final LabelAddFragment2 fragment;
	SearchInputWatcher(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}
	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		if (fragment.isAtMode)
		{
			return;
		}
		if (TextUtils.isEmpty(charsequence))
		{
			// If autoList is null, this hide step is skipped.
			if (fragment.autoList != null && fragment.autoList.size() < 1)
			{
				fragment.listLayout.setVisibility(8);
			}
			switch (fragment.mode)
			{
			case 0:
			case 2:
				if (fragment.historyList.getVisibility() != 0)
				{
					fragment.autoCompleteLayout.setVisibility(8);
					fragment.historyList.setVisibility(0);
				}
				break;
			case 1:
				// With locationState 0 the location panel is shown with its retry text; any other
				// state hides it.
				if (fragment.locationState == 0)
				{
					fragment.locationLayout.setVisibility(0);
					fragment.placeText2.setText("重新定位");
				} else
				{
					fragment.locationLayout.setVisibility(8);
				}
				fragment.placeState = 0;
				fragment.placeText1.setText("历史记录");
				if (fragment.nearbyList.getVisibility() != 0)
				{
					fragment.nearbyList.setVisibility(0);
				}
				break;
			default:
				break;
			}
			return;
		}
		if (fragment.listLayout.getVisibility() != 0)
		{
			fragment.listLayout.setVisibility(0);
		}
		switch (fragment.mode)
		{
		case 0:
			break;
		case 1:
			if (fragment.locationLayout.getVisibility() != 0)
			{
				fragment.locationLayout.setVisibility(0);
			}
			if (fragment.nearbyList.getVisibility() != 8)
			{
				fragment.nearbyList.setVisibility(8);
			}
			fragment.placeState = 1;
			fragment.placeText1.setText((new StringBuilder("添加新地点：")).append(charsequence.toString()).toString());
			fragment.placeText2.setText((new StringBuilder("搜索地点：")).append(charsequence.toString()).toString());
			// Mode 1 returns here, so typing a place never triggers a suggestion request.
			return;
		case 2:
			fragment.peopleLayout.setVisibility(0);
			break;
		default:
			return;
		}
		if (fragment.peopleAdapter != null)
		{
			fragment.peopleList.clear();
			fragment.peopleAdapter.notifyDataSetChanged();
		}
		// Reset before the URL is built, because building it uses and advances the page; the first
		// request is therefore for page 1.
		fragment.historyPage = 1;
		fragment.loadAutoComplete(fragment.buildPlaceSearchUrl(charsequence.toString()));
		fragment.labelText.setText(new StringBuilder("添加标签：").append(charsequence.toString()).toString());
		if (fragment.autoCompleteLayout.getVisibility() != 0)
		{
			fragment.historyList.setVisibility(8);
			fragment.autoCompleteLayout.setVisibility(0);
		}
	}
}
