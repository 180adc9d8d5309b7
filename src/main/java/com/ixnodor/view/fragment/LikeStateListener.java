/*
 * Receives a user picked in SelectUserDialog and hands it to the detail fragment, which inserts
 * the @mention into the comment input.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.User;

class LikeStateListener implements SelectUserDialog.UserSelectListener {
    final ImageDetailFragment fragment;

    LikeStateListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserSelected(User user, boolean isOnClick) {
        fragment.insertAtMention(user, isOnClick);
    }
}
