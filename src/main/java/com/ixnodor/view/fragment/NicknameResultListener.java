/*
 * Copies the value reported by the nickname editor into the fragment's nicknameText. userProfile
 * is not touched here.
 */
package com.ixnodor.view.fragment;

class NicknameResultListener implements EditUserInfoFragment.OnValueChangedListener {
    final NicknameClickListener owner;

    NicknameResultListener(NicknameClickListener nicknameClickListener) {
        this.owner = nicknameClickListener;
    }

    @Override
    public void onValueChanged(String result) {
        this.owner.owner.nicknameText.setText(result);
    }
}
