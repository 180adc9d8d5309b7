package com.ixnodor.util;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Category;
import com.ixnodor.model.User;

/**
 * An "@nickname" mention in shown text; the Category holds the user's id (itemId) and the text (name).
 * Drawn and tapped as UserNameClickSpan, for the user the mention names.
 */
class MentionSpan extends UserNameClickSpan {

    MentionSpan(MainActivity activity, Category mention) {
        super(activity, userOf(mention));
    }

    private static User userOf(Category mention) {
        User user = new User();
        user.itemId = mention.itemId;
        String name = mention.name == null ? "" : mention.name;
        user.nickname = name.startsWith("@") ? name.substring(1) : name;
        return user;
    }
}
