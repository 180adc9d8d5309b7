/*
 * Returns from the location step to the previous registration screen through the login activity's
 * back navigation.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class LocationBackListener implements View.OnClickListener {
    final RegLocationFragment fragment;

    LocationBackListener(RegLocationFragment regLocationFragment) {
        fragment = regLocationFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoginActivity().goBack();
    }

}
