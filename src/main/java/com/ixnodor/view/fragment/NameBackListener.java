/*
 * Leaves the name step by hiding the soft keyboard, which the nickname field may have raised, and
 * then going back through the login activity.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class NameBackListener implements View.OnClickListener {
    final RegNameFragment fragment;

    NameBackListener(RegNameFragment regNameFragment) {
        fragment = regNameFragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
        fragment.getLoginActivity().goBack();
    }

}
