/*
 * Goes back from the sex step through the login activity's back navigation.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SexBackListener implements View.OnClickListener {
    final RegSexFragment2 fragment;

    SexBackListener(RegSexFragment2 regSexFragment) {
        fragment = regSexFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoginActivity().goBack();
    }

}
