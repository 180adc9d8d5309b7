/*
 * Callback for the share-record POST from ShareHelper.reportShare; both overrides only delegate to
 * the base handler, so the response never affects sharing.
 */
package com.ixnodor.util;

import org.apache.http.Header;

import com.hike.libary.http.HttpResponseHandler;

class ShareResponseHandler extends HttpResponseHandler {

	final ShareHelper shareHelper;

	ShareResponseHandler(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String responseString) {
		super.onFailure(statusCode, headers, throwable, responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);

	}

}
