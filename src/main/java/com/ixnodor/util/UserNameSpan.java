package com.ixnodor.util;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;

/**
 * The "@nickname" of the user replied to; drawn and tapped as UserNameClickSpan.
 */
class UserNameSpan extends UserNameClickSpan {

    UserNameSpan(MainActivity activity, User user) {
        super(activity, user);
    }
}
