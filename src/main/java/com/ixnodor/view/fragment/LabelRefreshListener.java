/*
 * Load-more callback for the label suggestions. If autoCompleteList is tagged "false" after an
 * empty page, it only ends the loading state. Otherwise modes 3 and 4 load the next history page,
 * and every other mode searches with the current input text.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LabelRefreshListener
	implements SwipeRefreshLayout.OnLoadListener
{

	final LabelAddFragment2 fragment;

	LabelRefreshListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onLoad()
	{
		if (fragment.autoCompleteList.getTag() != null && fragment.autoCompleteList.getTag().equals("false"))
		{
			fragment.swipeRefresh.setLoading(false);
			return;
		}
		if (fragment.mode != 3 && fragment.mode != 4)
		{
			fragment.loadAutoComplete(fragment.buildPlaceSearchUrl(fragment.contentEdit.getText().toString()));
			return;
		} else
		{
			fragment.loadAutoComplete(fragment.buildHistoryUrl());
			return;
		}
	}
}
