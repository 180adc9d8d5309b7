/*
 * Handles the server reply to a phone-binding request for PhoneBindingFragment. The parse step
 * saves the reply's code field, and the success callback picks a toast by that code. It closes the
 * fragment and fires its callback only on code 20000. Failures show a toast, and the finish step
 * hides the fragment's progress bar and loading layout whatever the outcome.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.util.ToastUtil;

class BindHandler extends JsonResponseHandler {
final PhoneBindingFragment owner;
private String bindCode;

BindHandler(PhoneBindingFragment owner) {
   this.owner = owner;
}

protected User parseBody(String response) throws Throwable {
   // optString yields an empty string when code is missing, which lands in the last else branch.
   // The parsed result is null, so the User handed on is null.
   this.bindCode = new JSONObject(response).optString("code");
   return null;
}

public void onFailureResult(int statusCode, Header[] headers, Throwable error, String response, User user) {
   if(owner.getHostActivity() != null) {
      ToastUtil.showToast(owner.getHostActivity(), "绑定失败");
   }
}

public void onSuccessResult(int statusCode, Header[] headers, String response, User user) {
   if(owner.getHostActivity() != null) {
      if("20000".equals(this.bindCode)) {
         ToastUtil.showToast(owner.getHostActivity(), "绑定成功");
         owner.dismiss();
         if(owner.callback != null) {
            owner.callback.onComplete();
         }
      } else if("20006".equals(this.bindCode)) {
         ToastUtil.showToast(owner.getHostActivity(), "验证码错误");
      } else {
         ToastUtil.showToast(owner.getHostActivity(), "该账号已被绑定或注册过");
      }
   }
}

@Override
public void onSuccess(int statusCode, Header[] headers, String response, Object result) {
   this.onSuccessResult(statusCode, headers, response, (User) result);
}

@Override
public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object result) {
   this.onFailureResult(statusCode, headers, error, response, (User) result);
}

@Override
protected Object parseResponse(String response) throws Throwable {
   return this.parseBody(response);
}

@Override
public void onFinish() {
   // 8 is View.GONE, for both the progress bar and the loading layout.
   owner.progressBar.setVisibility(8);
   owner.loadingLayout.setVisibility(8);
   super.onFinish();
}
}
