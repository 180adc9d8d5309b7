package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;

/**
 * The "@nickname" of the user replied to. Drawn in blue_subsidiary without underline; a tap opens the user's profile.
 */
class UserNameSpan extends ClickableSpan {

    private final MainActivity activity;
    private final User user;

    UserNameSpan(MainActivity activity, User user) {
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
        if (user != null) {
            TextSpanUtils.openCommentDetail(activity, user);
        }
    }
}
