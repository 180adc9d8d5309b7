/*
 * Handles one page of user search results. The body is parsed into User objects. A non-empty page
 * is appended to searchPeopleData, searchAdapter is refreshed, and searchPeopleList is tagged
 * "true"; an empty page sets the tag to "false", which SearchRefreshListener reads to stop loading
 * more. onFinish ends both peopleRefresh indicators.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import java.util.List;

import org.apache.http.Header;

class SearchMoreHandler extends JsonResponseHandler
{

	final LabelAddFragment2 fragment;

	SearchMoreHandler(LabelAddFragment2 labeladdfragment2)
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
		onMoreFailure(i, headers, throwable, s, (List) response);
	}

	@Override
	public void onFinish()
	{
		fragment.peopleRefresh.setRefreshing(false);
		fragment.peopleRefresh.setLoading(false);
		super.onFinish();
	}

	public void onMoreFailure(int i, Header headers[], Throwable throwable, String s, List<User> list)
	{
		if (fragment.getPublishActivity() == null);
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		fragment.searchPage--;
	}

	public void onMoreResults(int i, Header headers[], String s, List<User> list)
	{
		// A null publish activity skips every update, including the end-of-list tag.
		if (fragment.getPublishActivity() != null) {
			if (list != null && list.size() >= 1) {
				fragment.searchPeopleData.addAll(list);
				fragment.searchAdapter.notifyDataSetChanged();
				fragment.searchPeopleList.setTag("true");
			} else {
				// An empty or null page marks the end of the results.
				fragment.searchPeopleList.setTag("false");
			}
		}
	}

	@Override
	public void onSuccess(int i, Header headers[], String s, Object response)
	{
		onMoreResults(i, headers, s, (List) response);
	}

	@Override
	protected Object parseResponse(String s)
		throws Throwable
	{
		return parseMoreResults(s);
	}

	protected List<User> parseMoreResults(String s)
		throws Throwable
	{
		return User.parseUserList(s);
	}
}
