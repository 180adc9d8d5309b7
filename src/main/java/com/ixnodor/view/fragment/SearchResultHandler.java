/*
 * Handles one page of the attention user list. The body is parsed into User objects, a non-empty
 * page is appended to attentionPeople, and attentionAdapter is refreshed. attentionList is tagged
 * "true" or "false" depending on whether the page had items, and FirstPageRefreshListener reads
 * that tag before loading another page. onFinish ends both attentionRefresh indicators.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import java.util.List;

import org.apache.http.Header;

class SearchResultHandler extends JsonResponseHandler
{

	final LabelAddFragment2 fragment;

	SearchResultHandler(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onFailure(int i, Header headers[], Throwable throwable, String s, Object response)
	{
		onSearchFailure(i, headers, throwable, s, (List) response);
	}

	@Override
	public void onFinish()
	{
		fragment.attentionRefresh.setLoading(false);
		fragment.attentionRefresh.setRefreshing(false);
		super.onFinish();
	}

	public void onSearchFailure(int i, Header headers[], Throwable throwable, String s, List<User> list)
	{
		if (fragment.getPublishActivity() == null);
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		fragment.peoplePage--;
	}

	public void onSearchResults(int i, Header headers[], String s, List<User> list)
	{
		// A null publish activity skips every update, including the end-of-list tag.
		if (fragment.getPublishActivity() != null) {
			if (list != null && list.size() >= 1) {
				fragment.attentionList.setTag("true");
				fragment.attentionPeople.addAll(list);
				fragment.attentionAdapter.notifyDataSetChanged();
			} else {
				fragment.attentionList.setTag("false");
			}
		}
	}

	@Override
	public void onSuccess(int i, Header headers[], String s, Object response)
	{
		onSearchResults(i, headers, s, (List) response);
	}

	@Override
	protected Object parseResponse(String s)
		throws Throwable
	{
		return parseSearchResults(s);
	}

	protected List<User> parseSearchResults(String s)
		throws Throwable
	{
		return User.parseUserList(s);
	}
}
