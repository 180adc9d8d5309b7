package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.MyWebViewActivity;

/**
 * Lies over a link of html text; a tap opens the link's url in the app's web page.
 */
class WrappedUrlSpan extends ClickableSpan {

    private final MainActivity activity;
    private final URLSpan urlSpan;

    WrappedUrlSpan(MainActivity activity, URLSpan urlSpan) {
        this.activity = activity;
        this.urlSpan = urlSpan;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        String url = urlSpan.getURL();
        if (url != null && url.length() > 0) {
            MyWebViewActivity.start(activity, url);
        }
    }
}
