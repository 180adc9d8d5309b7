/*
 * Watches the user-search input. Every change first empties the current search results. Empty text
 * switches back to the attention list. Any other text shows the search list, resets searchPage to
 * 1, turns on the refresh indicator and searches for the current text.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher
	implements TextWatcher
{

	final LabelAddFragment2 fragment;

	SearchTextWatcher(LabelAddFragment2 labeladdfragment2)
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
		if (fragment.searchAdapter != null)
		{
			fragment.searchPeopleData.clear();
			fragment.searchAdapter.notifyDataSetChanged();
		}
		if (TextUtils.isEmpty(charsequence))
		{
			if (fragment.attentionRefresh.getVisibility() != 0)
			{
				fragment.peopleRefresh.setVisibility(8);
				fragment.attentionRefresh.setVisibility(0);
				return;
			}
		} else
		{
			if (fragment.peopleRefresh.getVisibility() != 0)
			{
				fragment.attentionRefresh.setVisibility(8);
				fragment.peopleRefresh.setVisibility(0);
			}
			// Starting again at page 1 fetches the first page for the new text; if a request
			// fails, SearchMoreHandler steps the page back.
			fragment.searchPage = 1;
			fragment.peopleRefresh.setRefreshing(true);
			fragment.searchPeople(fragment.etUserContent.getText().toString());
			return;
		}
	}
}
