/*
 * Opens the city picker popup anchored to the tapped view. It then registers a callback that
 * writes the chosen region back to the location fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.view.ui.CityPickerPopup;

class RegionClickListener implements View.OnClickListener {

  final RegisterLocationFragment fragment;

  RegionClickListener(RegisterLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    CityPickerPopup cpp = new CityPickerPopup();
    cpp.showPopup(fragment.getLoginActivity(), v);
    cpp.setListener(new RegionPickCallback(this));
  }
}
