/*
 * Handles a paged label-list response for LabelAddFragment2. parseResponse saves the raw body in
 * type, then parses it into Tag objects. On success, labels are appended to peopleList. When
 * hasCache is set, the raw body is first compared with the copy stored for the current mode in
 * shared preferences, and the whole update is skipped if they match. The autoCompleteList tag
 * becomes "true" or "false" depending on whether the page had items, and LabelRefreshListener
 * reads that tag to stop paging. onFinish ends both swipe indicators.
 */
package com.ixnodor.view.fragment;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class LabelCacheHandler extends JsonResponseHandler
{

	/**
	 * Raw response body from the latest parse; onLabelsCached compares it with the stored copy and
	 * saves it.
	 */
	String type;
	final LabelAddFragment2 fragment;

	LabelCacheHandler(LabelAddFragment2 labeladdfragment2)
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
		onCacheFailure(i, headers, throwable, s, (ArrayList) response);
	}

	@Override
	public void onFinish()
	{
		fragment.swipeRefresh.setLoading(false);
		fragment.swipeRefresh.setRefreshing(false);
		super.onFinish();
	}

	@Override
	public void onSuccess(int i, Header headers[], String s, Object response)
	{
		onLabelsCached(i, headers, s, (ArrayList) response);
	}

	@Override
	protected Object parseResponse(String s)
		throws Throwable
	{
		return parseLabelList(s);
	}

	public void onCacheFailure(int i, Header headers[], Throwable throwable, String s, ArrayList<Tag> arraylist)
	{
		if (fragment.getPublishActivity() == null);
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		fragment.historyPage--;
	}

	public void onLabelsCached(int i, Header headers[], String s, ArrayList<Tag> arraylist)
	{
		if (fragment.getPublishActivity() != null) {
			if (arraylist != null && arraylist.size() > 0) {
				if (fragment.hasCache) {
					// The raw response per mode is cached; an unchanged response needs no refresh.
					SharedPreferences sharedpreferences = fragment.getPublishActivity().getSharedPreferences("labelcache", 0);
					// The key is "type" followed by the mode; for example, mode 2 uses the key
					// type2.
					if (sharedpreferences.getString((new StringBuilder("type")).append(fragment.mode).toString(), "").equals(type)) {
						return;
					}
					android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString((new StringBuilder("type")).append(fragment.mode).toString(), type);
					// commit writes synchronously; the new body is stored before the list is
					// rebuilt.
					editor.commit();
					// With a cache, a changed response replaces the list; without one, each page
					// is appended.
					fragment.peopleList.clear();
				}
				fragment.peopleList.addAll(arraylist);
				fragment.peopleAdapter.notifyDataSetChanged();
				fragment.autoCompleteList.setTag("true");
			} else {
				// A null or empty page marks the end, so LabelRefreshListener stops requesting
				// more.
				fragment.autoCompleteList.setTag("false");
			}
		}
	}

	protected ArrayList<Tag> parseLabelList(String s)
		throws Throwable
	{
		type = s;
		return Tag.parseResponseList(s);
	}
}
