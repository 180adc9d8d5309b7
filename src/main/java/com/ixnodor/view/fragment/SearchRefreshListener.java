/*
 * Load-more callback for the user search. Unless searchPeopleList is tagged "false" after an empty
 * page, it runs searchPeople with the text of etUserContent; otherwise it only ends the loading
 * state of swipeRefresh.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class SearchRefreshListener
	implements SwipeRefreshLayout.OnLoadListener
{

	final LabelAddFragment2 fragment;

	SearchRefreshListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onLoad()
	{
		if (fragment.searchPeopleList.getTag() == null || !fragment.searchPeopleList.getTag().equals("false"))
		{
			fragment.searchPeople(fragment.etUserContent.getText().toString());
			return;
		} else
		{
			fragment.swipeRefresh.setLoading(false);
			return;
		}
	}
}
