/*
 * Shows the agreement page's progress bar while loading is below 80 percent. From 80 on, it hides
 * the bar along with the window's indeterminate indicator.
 */
package com.ixnodor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UserAgreementChromeClient extends WebChromeClient {

    final UserAgreementActivity activity;

    UserAgreementChromeClient(UserAgreementActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // For example, 79 shows the bar and 80 hides it.
        if (newProgress < 80) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
