/*
 * Routes clicks on the phone registration page by view id: back, request a code, submit, and open
 * the user agreement page. One instance is shared by all four views, and any other id does
 * nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.activity.UserAgreementActivity;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.KeyboardUtils;

class PhoneRegisterClickListener implements View.OnClickListener {

  private final PhoneRegisterFragment fragment;

  PhoneRegisterClickListener(PhoneRegisterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left:
        KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
        fragment.getLoginActivity().goBack();
        break;
      case R.id.verification_code_btn:
        fragment.requestCode();
        break;
      case R.id.phone_reg_btn:
        fragment.submitRegister();
        break;
      // Back and agreement hide the keyboard first; the code and submit actions leave it as is.
      case R.id.user_agreement_text:
        KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
        UserAgreementActivity.start(fragment.getLoginActivity(), AppConstants.iosDeclareUrl());
        break;
    }
  }
}
