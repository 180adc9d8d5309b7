/*
 * Takes the province, city and area chosen in the city picker and posts them to the place-update
 * URL. LocationUpdateCallback applies the reply. No request is sent when the province is empty, or
 * when all three match userProfile; in that case a "no change" toast appears instead.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;

import java.net.URLEncoder;

import com.hike.libary.http.RequestParams;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.CityPickerPopup;

class LocationPickCallback implements CityPickerPopup.OnAddressSelectedListener {
    final LocationEditClickListener outer;

    LocationPickCallback(LocationEditClickListener locationEditClickListener) {
        this.outer = locationEditClickListener;
    }

    @Override
    public void onAddressSelected(String province, String city, String area) {
        RequestParams requestParams = new RequestParams();
        // A null or empty province is ignored silently.
        if (!TextUtils.isEmpty(province)) {
            // city and area are dereferenced here, so they must be non-null whenever a province is
            // given.
            if (province.equals(outer.owner.userProfile.province) && city.equals(outer.owner.userProfile.city) && area.equals(outer.owner.userProfile.area)) {
                ToastUtil.showToast(outer.owner.getMainActivity(), "您的位置没有任何修改～～");
                return;
            }
            // Each value is URL-encoded before being added to the parameters.
            requestParams.put("province", URLEncoder.encode(province));
            requestParams.put("city", URLEncoder.encode(city));
            requestParams.put("area", URLEncoder.encode(area));
            // The callback gets the raw, unencoded names so that it can store and display them.
            outer.owner.getMainActivity().getHttpClient().post(outer.owner.getMainActivity(), AppConstants.ApiUrls.updatePlaceUrl(), requestParams, new LocationUpdateCallback(this, province, city, area));
        }
    }
}
