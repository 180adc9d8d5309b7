/*
 * Handles the reply to a sex update. It holds the requested value, the progress dialog and the
 * popup given at construction. On code 20000 it stores the value in userProfile and shows 男 or 女
 * (male or female). On code 40308 it toasts a retry. On success and on failure it closes the
 * dialog and the popup, but only while the fragment has its activity.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.widget.PopupWindow;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class SexUpdateHandler extends JsonResponseHandler<ApiResult2> {
    final EditProfileFragment owner;
    final ProgressDialog dialog;
    final String sex;
    final PopupWindow sexPopup;

    SexUpdateHandler(EditProfileFragment editProfileFragment, String sex, ProgressDialog progressDialog, PopupWindow popupWindow) {
        this.owner = editProfileFragment;
        this.sex = sex;
        this.dialog = progressDialog;
        this.sexPopup = popupWindow;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, ApiResult2 response) {
        if (this.owner.getMainActivity() != null) {
            // For other codes there is no toast and no change, yet the dialog and popup still
            // close.
            if (response.code == 20000) {
                ToastUtil.showToast(this.owner.context, "性别修改成功！");
                this.owner.userProfile.sex = this.sex;
                // A value other than "male" or "female" is stored but leaves sexText as it was.
                if (this.sex.equals("male")) {
                    this.owner.sexText.setText("男");
                } else if (this.sex.equals("female")) {
                    this.owner.sexText.setText("女");
                }
            } else if (response.code == 40308) {
                ToastUtil.showToast(this.owner.context, "修改失败，请重试！");
            }
            this.dialog.dismiss();
            // Dismissing the popup fires SexPopupDismissListener, which hides progressLayout.
            this.sexPopup.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, ApiResult2 errorResponse) {
        if (this.owner.getMainActivity() != null) {
            ToastUtil.showToast(this.owner.context, "修改失败，请重试！");
            this.dialog.dismiss();
            this.sexPopup.dismiss();
        }
    }

    @Override
    protected ApiResult2 parseResponse(String responseBody) throws Throwable {
        return ApiResult2.parse(responseBody);
    }
}
