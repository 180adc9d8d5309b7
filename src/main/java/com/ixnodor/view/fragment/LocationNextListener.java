/*
 * Validates the location step and advances to the name step, handing the province, city, area and
 * User bean on as fragment arguments.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.ToastUtil;

class LocationNextListener implements View.OnClickListener {
    final RegLocationFragment fragment;

    LocationNextListener(RegLocationFragment regLocationFragment) {
        fragment = regLocationFragment;
    }

    @Override
    public void onClick(View v) {
        String province = fragment.province;
        String city = fragment.city;
        String area = fragment.area;
        // Only the province is checked; city and area are forwarded as they are, even if empty.
        if (TextUtils.isEmpty(province)) {
            ToastUtil.showToast(fragment.getLoginActivity(), "请选择您所在位置，再进行下一步");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("province", province);
            bundle.putString("city", city);
            bundle.putString("area", area);
            bundle.putSerializable("bean", fragment.bean);
            RegNameFragment fragmet = new RegNameFragment();
            fragmet.setArguments(bundle);
            fragment.getLoginActivity().addFragment(fragmet, R.id.login_main);
            // The fields are cleared after the hand-off, so coming back to this screen requires a
            // new pick before Next passes again.
            fragment.province = "";
            fragment.city = "";
            fragment.area = "";
        }
    }

}
