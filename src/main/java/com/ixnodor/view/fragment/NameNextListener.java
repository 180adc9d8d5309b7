/*
 * Validates the name step before the server check. A nickname must be typed and an avatar path
 * must exist; otherwise a toast says what is missing. Only when both are present does the fragment
 * submit the nickname.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.ToastUtil;

class NameNextListener implements View.OnClickListener {
    final RegNameFragment fragment;

    NameNextListener(RegNameFragment regFragment) {
        fragment = regFragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
        String nickname = fragment.nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(fragment.getLoginActivity(), "请输入您的昵称");
        } else if (TextUtils.isEmpty(RegNameFragment.avatarPath)) {
            ToastUtil.showToast(fragment.getLoginActivity(), "请先上传您的头像");
        } else {
            fragment.submitNickname(nickname);
        }
    }

}
