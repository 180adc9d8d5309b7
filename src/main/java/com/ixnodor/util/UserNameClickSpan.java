/*
 * Span over a user's nickname. updateDrawState sets its colour and drops the underline, and
 * onClick hands the user to TextSpanUtils.openCommentDetail.
 */
package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;
import com.ixnodor.model.User;

/**
 * A user's nickname in shown text. Drawn in blue_subsidiary without underline; a tap opens the user's profile.
 */
class UserNameClickSpan extends ClickableSpan {

    /**
     * Subclasses pass a MainActivity here, so that type is an AbstractFragmentActivity.
     */
    private final AbstractFragmentActivity activity;
    private final User user;

    UserNameClickSpan(AbstractFragmentActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.blue_subsidiary));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With a null user the span is still drawn coloured, but a tap does nothing.
        if (user != null) {
            TextSpanUtils.openCommentDetail(activity, user);
        }
    }
}
