/*
 * Tracks page loads for BrowserFragment. On page start it puts the URL into both the address text
 * and the edit box and sets loading. On page finish it clears loading, hides the loading icon and
 * webViewBg, and ends the first-load state.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnodor.R;

class BrowserWebViewClient extends WebViewClient {
	
	final BrowserFragment owner;

	BrowserWebViewClient(BrowserFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView itself follow every link clicked inside the page.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.displayUrlText.setText(url);
		owner.contentEdit.setText(url);
		owner.loading = true;
		owner.refreshButton.setSelected(true);
		owner.loadingIcon.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.loading = false;
		owner.refreshButton.setSelected(false);
		owner.loadingIcon.setVisibility(View.GONE);
		if (owner.webViewBg.getVisibility() != View.GONE) {
			owner.webViewBg.setVisibility(View.GONE);
		}
		// Runs once: firstLoad becomes false here, and webViewBg gets its background drawable for
		// later searches.
		if (owner.firstLoad) {
			owner.firstLoad = owner.firstLoad ? false : true;
			// 首次加载时设置背景
			owner.webViewBg.setBackgroundResource(R.drawable.background);
		}
		super.onPageFinished(view, url);
	}
	
}
