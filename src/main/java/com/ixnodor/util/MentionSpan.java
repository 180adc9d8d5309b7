package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Category;
import com.ixnodor.model.User;

/**
 * An "@nickname" mention in shown text; the Category holds the user's id (itemId) and the text (name).
 * Drawn in blue_subsidiary without underline; a tap opens that user's profile.
 */
class MentionSpan extends ClickableSpan {

    private final MainActivity activity;
    private final Category mention;

    MentionSpan(MainActivity activity, Category mention) {
        this.activity = activity;
        this.mention = mention;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.blue_subsidiary));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        User user = new User();
        user.itemId = mention.itemId;
        String name = mention.name == null ? "" : mention.name;
        user.nickname = name.startsWith("@") ? name.substring(1) : name;
        TextSpanUtils.openCommentDetail(activity, user);
    }
}
