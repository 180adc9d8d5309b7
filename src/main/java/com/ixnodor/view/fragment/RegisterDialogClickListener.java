/*
 * Routes clicks inside PhoneBindingFragment by view id. Both title buttons hide the keyboard and
 * dismiss the dialog, the code button requests a verification code, the register button checks and
 * submits it, and the agreement text opens UserAgreementActivity.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.activity.UserAgreementActivity;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.util.KeyboardUtils;

class RegisterDialogClickListener implements View.OnClickListener {
    final PhoneBindingFragment dialog;

    RegisterDialogClickListener(PhoneBindingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                KeyboardUtils.hideKeyboard(dialog.getHostActivity());
                dialog.dismiss();
                break;
            case R.id.title_right:
                KeyboardUtils.hideKeyboard(dialog.getHostActivity());
                dialog.dismiss();
                break;
            case R.id.verification_code_btn:
                dialog.requestCode();
                break;
            case R.id.phone_reg_btn:
                dialog.checkAndSubmitCode();
                break;
            // The keyboard is hidden before the agreement page opens; unknown ids fall to default
            // and are ignored.
            case R.id.user_agreement_text:
                KeyboardUtils.hideKeyboard(dialog.getHostActivity());
                UserAgreementActivity.start(dialog.getHostActivity(), ApiUrls.iosDeclareUrl());
                break;
            default:
                break;
        }
    }

}
