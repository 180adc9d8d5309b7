/*
 * Runnable that MainActivity.fetchDataAsync runs on a new thread; it puts the message into the
 * atlas view URL format and sends a GET whose reply goes to StringResponseHandler.
 */
package com.ixnodor.activity;

import com.ixnodor.util.ApiUrls;

class FetchDataTask implements Runnable {
	
	final MainActivity activity;
	final String message;
	FetchDataTask(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		activity.getHttpClient().get(activity, String.format(ApiUrls.atlasViewUrl(), message), new StringResponseHandler(this));
	}
}
