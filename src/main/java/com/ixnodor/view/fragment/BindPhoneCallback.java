/*
 * Handles the reply to an account binding request. parseResponse keeps only the JSON "code" in a
 * private field, and onSuccess branches on it to choose a toast. onFinish hides the progress
 * views.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.util.ToastUtil;

class BindPhoneCallback extends JsonResponseHandler<User> {
    private String code;
    final EditProfileFragment owner;

    BindPhoneCallback(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onFinish() {
        // 8 is View.GONE. Both progress views are hidden before the superclass finishes.
        this.owner.progressBar.setVisibility(8);
        this.owner.progressLayout.setVisibility(8);
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, User response) {
        // Nothing is shown if the fragment has lost its activity.
        if (owner.getMainActivity() != null) {
            // "20000" shows success and reloads the list. "20006" reports a wrong verification
            // code. Any other value, including "" when the key is absent, reports the account as
            // already bound or registered.
            if ("20000".equals(this.code)) {
                ToastUtil.showToast(owner.getMainActivity(), "绑定成功！！");
                owner.loadBindingAccounts();
            } else if ("20006".equals(this.code)) {
                ToastUtil.showToast(owner.getMainActivity(), "验证码错误！");
            } else {
                ToastUtil.showToast(owner.getMainActivity(), "该账号已被绑定或注册过");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, User errorResponse) {
        if (owner.getMainActivity() != null) {
            ToastUtil.showToast(owner.getMainActivity(), "绑定失败！");
        }
    }

    // Only the result code is kept; no response object is built
    @Override
    protected User parseResponse(String responseBody) throws Throwable {
        // optString yields "" for a missing key. Returning null makes the response argument of
        // onSuccess null.
        this.code = new JSONObject(responseBody).optString("code");
        return null;
    }
}
