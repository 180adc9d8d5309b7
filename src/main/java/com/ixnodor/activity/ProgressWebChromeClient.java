/*
 * Mirrors page load progress in the web view activity. It refreshes the title on every progress
 * step and shows the progress bar until loading reaches 80 percent.
 */
package com.ixnodor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

    final MyWebViewActivity activity;

    ProgressWebChromeClient(MyWebViewActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.titleView.setText(activity.webView.getTitle());
        // For example, 79 keeps the bar visible, while 80 hides it along with the window's
        // indeterminate indicator.
        if (newProgress < 80) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);

            activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
