/*
 * Moves registration from the location step to the nickname step. It reads the province, city and
 * area that the region picker stored in static fields of the location fragment. If a province is
 * set, it bundles them with the fragment's gender, account id, password and token as arguments for
 * a new nickname fragment. After replacing the page it resets the three statics to empty strings.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixnodor.R;

class NextStepClickListener implements View.OnClickListener {

  private final RegisterLocationFragment fragment;

  NextStepClickListener(RegisterLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    String provinceStr = RegisterLocationFragment.province;
    String cityStr = RegisterLocationFragment.city;
    String areaStr = RegisterLocationFragment.area;

    // Only the province is checked, so an empty or null city and area are passed on unchanged.
    if(TextUtils.isEmpty(provinceStr)){
      Toast.makeText(fragment.getLoginActivity(), "请选择您所在位置，再进行下一步", Toast.LENGTH_SHORT).show();
    }

    else{
      Bundle bundle = new Bundle();
      bundle.putString("sex", fragment.gender);
      bundle.putString("id", fragment.accountId);
      bundle.putString("pwd", fragment.password);
      bundle.putString("province", provinceStr);
      bundle.putString("city", cityStr);
      bundle.putString("area", areaStr);
      bundle.putString("token", fragment.token);
      NicknameFragment fragment21 = new NicknameFragment();
      fragment21.setArguments(bundle);
      fragment.getLoginActivity().replaceFragment(fragment21, R.id.login_main);
      //clearCityStrData
      RegisterLocationFragment.province = "";
      RegisterLocationFragment.city = "";
      RegisterLocationFragment.area = "";
    }

  }
}
