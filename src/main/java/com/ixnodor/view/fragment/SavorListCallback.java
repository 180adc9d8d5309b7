/*
 * Loads the interest-category list for SavorFragment. A parsed list replaces items and is shown
 * through a new SavorAdapter on gridView; a failed request shows a long toast.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.R;
import com.ixnodor.model.TopicInfo;

import java.util.List;

import org.apache.http.Header;

import android.widget.Toast;

import com.hike.libary.http.JsonResponseHandler;

class SavorListCallback extends JsonResponseHandler<List<TopicInfo>> {

	final SavorFragment fragment;

	SavorListCallback(SavorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<TopicInfo> parseResponse(String response) throws Throwable {
		return TopicInfo.parseList(response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response, List<TopicInfo> parsedResponse) {
		// Both callbacks stop if the fragment has left its activity.
		if (fragment.getLoginActivity() == null)
			return;

		// A null parse leaves the grid as it was, with no toast.
		if (parsedResponse != null) {
			fragment.items.clear();
			fragment.items.addAll(parsedResponse);
			// The adapter gets the parsed list itself, while items holds copies of its elements
			// for the click listener to read.
			fragment.adapter = fragment.new SavorAdapter(fragment.getLoginActivity(),
					R.layout.fg_savor_item, parsedResponse);
			fragment.gridView.setAdapter(fragment.adapter);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable cause, String content, List<TopicInfo> parsedResponse) {
		if (fragment.getLoginActivity() == null)
			return;
		Toast.makeText(fragment.getLoginActivity(),
				"数据请求失败！",
				Toast.LENGTH_LONG).show();
	}

}
