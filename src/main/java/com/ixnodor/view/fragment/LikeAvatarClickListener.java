/*
 * Holds the liked user's User model and opens their user centre when the avatar is tapped.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.User;

/**
 * Opens the profile of a user in the liker avatar row.
 */
class LikeAvatarClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;
    final User user;

    LikeAvatarClickListener(ImageDetailFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The whole User object is passed under "bundle_key" for UserCenterFragment.show to read.
        bundle.putSerializable("bundle_key", user);
        UserCenterFragment.show(fragment.getMainActivity(), bundle);
    }
}
