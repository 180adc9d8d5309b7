/*
 * Handles the reply to an unbind request. parseResponse keeps only the "code" field. onSuccess
 * shows success and reloads the binding list when the code is "20000", and shows a failure toast
 * otherwise. onFailure shows that same failure toast, and onFinish hides both progress views.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.util.ToastUtil;

class UnbindCallback extends JsonResponseHandler<User> {
    private String code;
    final EditProfileFragment owner;

    UnbindCallback(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onFinish() {
        // 8 is View.GONE.
        this.owner.progressBar.setVisibility(8);
        this.owner.progressLayout.setVisibility(8);
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, User response) {
        if (owner.getMainActivity() == null) {
            return;
        }
        // A missing code arrives as "" and takes the failure toast below.
        if ("20000".equals(this.code)) {
            ToastUtil.showToast(owner.getMainActivity(), "解绑成功！");
            owner.loadBindingAccounts();
            return;
        }
        ToastUtil.showToast(owner.getMainActivity(), "解绑失败！");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, User errorResponse) {
        if (owner.getMainActivity() == null) {
            return;
        }
        ToastUtil.showToast(owner.getMainActivity(), "解绑失败！");
    }

    // Only the result code is kept; no response object is built
    @Override
    protected User parseResponse(String responseBody) throws Throwable {
        // Returning null means onSuccess gets no response object and relies on code.
        this.code = new JSONObject(responseBody).optString("code");
        return null;
    }
}
