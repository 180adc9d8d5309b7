package com.ixnodor.view.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the nearby-map page's links inside the fragment's WebView, so back can step through them
 * (see LabelLbsFragment.onKeyEvent).
 */
class LabelLbsWebViewClient extends WebViewClient {
	final LabelLbsFragment owner;

	LabelLbsWebViewClient(LabelLbsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
