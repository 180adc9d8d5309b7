/*
 * Opens the user center for one user from a UserListAdapter row. The user goes into a bundle under
 * bundle_key, the keyboard is hidden, and UserCenterFragment shows it on the adapter's activity.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.User;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.view.fragment.UserCenterFragment;

final class UserProfileClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    final User user;

    UserProfileClickListener(UserListAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", user);
        KeyboardUtils.hideKeyboard(owner.activity);
        UserCenterFragment.show(owner.activity, bundle);
    }
}
