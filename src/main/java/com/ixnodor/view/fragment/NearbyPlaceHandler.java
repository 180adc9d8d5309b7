/*
 * Parses a nearby-place response into Tag objects and appends them to the fragment's placeList,
 * then refreshes placeAdapter. On success with the publish activity present, placeText2 gets its
 * fixed text whether or not any places arrived, and a null or empty list adds nothing. Failures
 * change nothing.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

import java.util.List;

import org.apache.http.Header;

class NearbyPlaceHandler extends JsonResponseHandler
{

	final LabelAddFragment2 fragment;

	NearbyPlaceHandler(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onFailure(int i, Header headers[], Throwable throwable, String s, Object response)
	{
		onNearbyFailure(i, headers, throwable, s, (List) response);
	}

	@Override
	public void onSuccess(int i, Header headers[], String s, Object response)
	{
		onNearbyPlacesLoaded(i, headers, s, (List) response);
	}

	@Override
	protected Object parseResponse(String s)
		throws Throwable
	{
		return parsePlaces(s);
	}

	public void onNearbyFailure(int i, Header headers[], Throwable throwable, String s, List<Tag> list)
	{
		if (fragment.getPublishActivity() == null);
	}

	public void onNearbyPlacesLoaded(int i, Header headers[], String s, List<Tag> list)
	{
		if (fragment.getPublishActivity() != null) {
			fragment.placeText2.setText("重新定位");
			if (list != null && list.size() >= 1) {
				// Appends without clearing placeList here, so earlier places stay in the list.
				fragment.placeList.addAll(list);
				fragment.placeAdapter.notifyDataSetChanged();
			}
		}
	}

	protected List<Tag> parsePlaces(String s)
		throws Throwable
	{
		return Tag.parseResponseList(s);
	}
}
