/*
 * Opens a city picker popup anchored at the clicked view and registers a callback that copies the
 * chosen address into the location fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.view.ui.CityPickerPopup;

class LocationPickClickListener implements View.OnClickListener {
    final RegLocationFragment fragment;

    LocationPickClickListener(RegLocationFragment regLocationFragment) {
        fragment = regLocationFragment;
    }

    @Override
    public void onClick(View v) {
        final CityPickerPopup cityPickerPopup = new CityPickerPopup();
        cityPickerPopup.showPopup(fragment.getLoginActivity(), v);
        cityPickerPopup.setListener(new LocationPickCallback2(this));
    }

}
