package com.ixnodor.emotion;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Marks an "@nickname" inside editable text; the url is the mentioned user's id. PublishEditText treats
 * it as one unit (selection and delete), and the mentions are read back from these spans. A tap in the
 * input does nothing.
 */
public class AtURLSpan extends URLSpan {

    public AtURLSpan(String userId) {
        super(userId);
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
