/*
 * Handles the server reply to a location update. On code 20000 it toasts success, then writes the
 * picked place into userProfile and geographyText, keeping only the levels suited to the province.
 * On code 40308, or on a transport failure, it shows a retry toast. Replies are parsed into
 * ApiResult2. Nothing happens once the fragment has lost its activity.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

class LocationUpdateCallback extends JsonResponseHandler<ApiResult2> {
    /**
     * province, city and area hold the raw values picked, kept for the success branch.
     */
    final String area;
    final String city;
    final LocationPickCallback outer;
    final String province;

    LocationUpdateCallback(LocationPickCallback locationPickCallback, String province, String city, String area) {
        this.outer = locationPickCallback;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, ApiResult2 response) {
        if (this.outer.outer.owner.getMainActivity() != null) {
            // Any code other than 20000 or 40308 gives no toast and no change.
            if (response.code == 20000) {
                ToastUtil.showToast(this.outer.outer.owner.getMainActivity(), "修改位置成功！！");
                // Municipalities and special regions keep only province and city
                if (province.equals("北京") || province.equals("天津") || province.equals("上海") || province.equals("重庆") || province.equals("香港") || province.equals("澳门") || province.equals("台湾")) {
                    // Only province and city are written here. For example, 上海 and 上海 display as
                    // "上海 - 上海".
                    this.outer.outer.owner.userProfile.province = province;
                    this.outer.outer.owner.userProfile.city = city;
                    this.outer.outer.owner.geographyText.setText(province + " - " + city);
                } else if (province.equals("国外")) {
                    // For "国外" (abroad) only the province is shown and stored.
                    this.outer.outer.owner.geographyText.setText(province);
                    this.outer.outer.owner.userProfile.province = province;
                } else {
                    // Other provinces show all three levels, e.g. "广东 - 广州 - 天河".
                    this.outer.outer.owner.geographyText.setText(province + " - " + city + " - " + area);
                    this.outer.outer.owner.userProfile.province = province;
                    this.outer.outer.owner.userProfile.city = city;
                    this.outer.outer.owner.userProfile.area = area;
                }
            } else if (response.code == 40308) {
                ToastUtil.showToast(this.outer.outer.owner.getMainActivity(), "修改失败，请重试！");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, ApiResult2 errorResponse) {
        if (this.outer.outer.owner.getMainActivity() != null) {
            ToastUtil.showToast(this.outer.outer.owner.getMainActivity(), "修改失败，请重试！");
        }
    }

    @Override
    protected ApiResult2 parseResponse(String responseBody) throws Throwable {
        // Parsing is left to ApiResult2, whose code field the success branch reads.
        return ApiResult2.parse(responseBody);
    }
}
