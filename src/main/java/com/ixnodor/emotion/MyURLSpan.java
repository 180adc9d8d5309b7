package com.ixnodor.emotion;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;

/**
 * A link in shown text: drawn without underline, and a tap opens the url in the app's own web page.
 */
public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (url != null && url.length() > 0) {
            MyWebViewActivity.start(widget.getContext(), url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
