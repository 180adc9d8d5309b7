/*
 * Receives a chosen address from the city picker and stores province, city and area in the
 * location fragment's static fields, where the next-step listener reads them. It also restyles the
 * location button and text. The label it sets depends on which province was chosen.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;

import com.ixnodor.R;
import com.ixnodor.view.ui.CityPickerPopup;

class RegionPickCallback implements CityPickerPopup.OnAddressSelectedListener {

  private final RegionClickListener clickListener;

  RegionPickCallback(RegionClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onAddressSelected(String first, String second, String third) {
    // An empty first value leaves the earlier selection and styling untouched.
    if (!TextUtils.isEmpty(first)) {
      RegisterLocationFragment.province = first;
      RegisterLocationFragment.city = second;
      RegisterLocationFragment.area = third;
      clickListener.fragment.locationButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
      clickListener.fragment.locationText.setTextColor(clickListener.fragment.getResources().getColor(
          R.color.BLACK));
      // Municipalities and special regions show only province and city
      if (RegisterLocationFragment.province.equals("北京")
          || RegisterLocationFragment.province.equals("天津")
          || RegisterLocationFragment.province.equals("上海")
          || RegisterLocationFragment.province.equals("重庆")
          || RegisterLocationFragment.province.equals("香港")
          || RegisterLocationFragment.province.equals("澳门")
          || RegisterLocationFragment.province.equals("台湾")) {
        // For these provinces the label is province and city joined with no separator, and the
        // area is dropped.
        clickListener.fragment.locationText.setText(RegisterLocationFragment.province.toString()
            + RegisterLocationFragment.city.toString());
      } else {
        // The 国外 choice shows only the province text; every other province joins all three parts
        // with no separator.
        if (RegisterLocationFragment.province.equals("国外")) {
          clickListener.fragment.locationText.setText(""
              + RegisterLocationFragment.province.toString());
        } else {
          clickListener.fragment.locationText.setText(RegisterLocationFragment.province.toString()
              + RegisterLocationFragment.city.toString()
              + RegisterLocationFragment.area.toString());
        }
      }
    }
  }
}
