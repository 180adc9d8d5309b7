/*
 * Opens EditUserInfoFragment to edit the nickname. Its arguments carry the current profile under
 * "tplus_userbean_key" and type 1. NicknameResultListener writes the edited value back into
 * nicknameText. The editor is shown in main_root with slide-in and slide-out animations.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class NicknameClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    NicknameClickListener(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.getActivity(), "编辑资料_昵称");
        EditUserInfoFragment fragment = new EditUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_userbean_key", owner.userProfile);
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        fragment.setListener(new NicknameResultListener(this));
        owner.getMainActivity().showFragment(fragment, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}
