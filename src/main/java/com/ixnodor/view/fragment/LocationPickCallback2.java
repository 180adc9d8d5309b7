/*
 * Receives the address chosen in the city picker and writes it into the location fragment's
 * province, city and area fields, which the Next listener later reads. It then marks the Next
 * button active and fills the location text with a label built from those parts.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;

import com.ixnodor.R;
import com.ixnodor.view.ui.CityPickerPopup;

class LocationPickCallback2 implements CityPickerPopup.OnAddressSelectedListener {
    final LocationPickClickListener parent;

    LocationPickCallback2(LocationPickClickListener locationPickClickListener) {
        parent = locationPickClickListener;
    }

    @Override
    public void onAddressSelected(String provinceName, String cityName, String districtName) {
        // An empty province leaves the fragment untouched, so an earlier selection survives a
        // blank pick.
        if (!TextUtils.isEmpty(provinceName)) {
            parent.fragment.province = provinceName;
            parent.fragment.city = cityName;
            parent.fragment.area = districtName;
            // The button background and black text show that a location has been set.
            parent.fragment.locationButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
            parent.fragment.locationText.setTextColor(parent.fragment.getResources().getColor(R.color.BLACK));
            // These regions are shown as province and city only
            if (parent.fragment.province.equals("北京") || parent.fragment.province.equals("天津")
                    || parent.fragment.province.equals("上海") || parent.fragment.province.equals("重庆")
                    || parent.fragment.province.equals("香港") || parent.fragment.province.equals("澳门")
                    || parent.fragment.province.equals("台湾")) {
                parent.fragment.locationText.setText(parent.fragment.province.toString()
                        + parent.fragment.city.toString());
            } else if (parent.fragment.province.equals("国外")) {
                // The overseas entry shows the province name alone, without city or district.
                parent.fragment.locationText.setText("" + parent.fragment.province.toString());
            } else {
                // All other provinces show province, city and district joined with no separator.
                parent.fragment.locationText.setText(parent.fragment.province.toString()
                        + parent.fragment.city.toString() + parent.fragment.area.toString());
            }
        }
    }

}
