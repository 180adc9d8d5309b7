/*
 * Checks the nickname page before the availability request. It hides the keyboard, then requires a
 * trimmed non-empty nickname and then a saved avatar path, in that order. Only when both are
 * present does the fragment send the nickname to the server.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixnodor.util.KeyboardUtils;

class NicknameSubmitListener implements View.OnClickListener {

  private final NicknameFragment fragment;

  NicknameSubmitListener(NicknameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
    String nickName = fragment.nicknameEdit.getText().toString().trim();
    if (TextUtils.isEmpty(nickName)) {
      Toast.makeText(fragment.getLoginActivity(), "请输入您的昵称", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(NicknameFragment.headImagePath)) {
      Toast.makeText(fragment.getLoginActivity(), "请先上传您的头像", Toast.LENGTH_SHORT)
          .show();
    } else {
      fragment.uploadNickname(nickName);
    }
  }
}
