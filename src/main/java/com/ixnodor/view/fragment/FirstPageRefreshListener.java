/*
 * Load-more callback for the attention list. If the list is tagged "false" because a page came
 * back empty, it only ends the loading state; with any other tag, or none, it loads the next page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class FirstPageRefreshListener
	implements SwipeRefreshLayout.OnLoadListener
{

	final LabelAddFragment2 fragment;

	FirstPageRefreshListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onLoad()
	{
		if (fragment.attentionList.getTag() == null || !fragment.attentionList.getTag().equals("false"))
		{
			fragment.loadAttentionPage();
			return;
		} else
		{
			fragment.attentionRefresh.setLoading(false);
			return;
		}
	}
}
