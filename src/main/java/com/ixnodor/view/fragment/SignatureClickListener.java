/*
 * Opens the signature editor. It logs a usage event, then passes the current profile and type 3 to
 * a new EditUserInfoFragment. It registers a SignatureCallback so the edited text returns to this
 * screen, and pushes the editor onto the main root with slide animations.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class SignatureClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    SignatureClickListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent(owner.getActivity(), "编辑资料_个性签名");
        EditUserInfoFragment changeInfoFragment = new EditUserInfoFragment();
        Bundle bundle = new Bundle();
        // The editor receives the same User object under the key that EditProfileFragment.initData
        // reads, so it works on the same profile.
        bundle.putSerializable("tplus_userbean_key", owner.userProfile);
        bundle.putInt("type", 3);
        changeInfoFragment.setArguments(bundle);
        changeInfoFragment.setListener(new SignatureCallback(this));
        owner.getMainActivity().addFragment(changeInfoFragment, R.id.main_root,
                R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}
