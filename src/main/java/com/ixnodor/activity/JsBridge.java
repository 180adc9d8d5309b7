package com.ixnodor.activity;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's web pages, also added to them as a JavaScript interface. Pages open in
 * the same view; each finished page load posts what=0 to the owner's handler, which counts loads.
 */
public class JsBridge extends WebViewClient {

    public static final int MSG_PAGE_LOADED = 0;

    private final Handler handler;

    public JsBridge(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PAGE_LOADED);
        }
    }
}
