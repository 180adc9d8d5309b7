/*
 * Back button on the nickname page: it hides the soft keyboard first, then asks the login activity
 * to go back one step.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class NicknameBackListener implements View.OnClickListener {

  private final NicknameFragment fragment;

  NicknameBackListener(NicknameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
    fragment.getLoginActivity().goBack();
  }
}
