/*
 * Parses a label response into Tag objects. If the fragment still has its publish activity and the
 * list is not empty, it shows the list in nearbyList through a new PlaceAdapter and makes that
 * list visible (0 is View.VISIBLE).
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.Tag;

import java.util.List;

import org.apache.http.Header;

class LabelResponseHandler extends JsonResponseHandler
{

	final LabelAddFragment2 fragment;

	LabelResponseHandler(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onFailure(int i, Header headers[], Throwable throwable, String s, Object response)
	{
		onLabelsFailure(i, headers, throwable, s, (List) response);
	}

	@Override
	public void onSuccess(int i, Header headers[], String s, Object response)
	{
		onLabelsLoaded(i, headers, s, (List) response);
	}

	@Override
	protected Object parseResponse(String s)
		throws Throwable
	{
		return parseLabels(s);
	}

	public void onLabelsFailure(int i, Header headers[], Throwable throwable, String s, List<Tag> list)
	{
		if (fragment.getPublishActivity() == null);
	}

	public void onLabelsLoaded(int i, Header headers[], String s, List<Tag> list)
	{
		// A null publish activity, a null list or an empty list leaves the current adapter and
		// views unchanged.
		if (fragment.getPublishActivity() == null || list == null || list.size() < 1)
		{
			return;
		} else
		{
			// fragment.new creates the inner PlaceAdapter tied to this fragment instance; each
			// success replaces the adapter instead of adding rows to it.
			fragment.nearbyList.setAdapter(fragment.new PlaceAdapter(fragment.getPublishActivity(), R.layout.label_place_item, list));
			if (fragment.nearbyList.getVisibility() != 0)
			{
				fragment.nearbyList.setVisibility(0);
				return;
			}
		}
	}

	protected List<Tag> parseLabels(String s)
		throws Throwable
	{
		return Tag.parseResponseList(s);
	}
}
