/*
 * Shows the progress bar while page progress is below 80 and hides it from 80 on. For example, 79
 * keeps it visible, while 80 hides it along with the activity's indeterminate indicator.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

	WebProgressClient(WebFragment outer) {
		this.outer = outer;
	}

	final WebFragment outer;

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 80) {
			outer.progressBar.setVisibility(View.VISIBLE);
		} else {
			outer.progressBar.setVisibility(View.GONE);
			outer.getMainActivity().setProgressBarIndeterminateVisibility(false);
		}
	}
}
