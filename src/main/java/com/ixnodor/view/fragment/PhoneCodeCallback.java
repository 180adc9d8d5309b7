/*
 * Handles the reply to the phone registration request. The JSON body is parsed as a user profile.
 * Status 20006 and status 20007 each show their own toast. Any other status hides the keyboard and
 * opens the account step with the user and the string given at construction.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class PhoneCodeCallback extends JsonResponseHandler<User> {

  final PhoneRegisterFragment fragment;
  final String phone;

  PhoneCodeCallback(PhoneRegisterFragment fragment, String phone) {
    this.fragment = fragment;
    this.phone = phone;
  }

  @Override protected User parseResponse(String rawJsonData) throws Throwable {
    return User.parseProfile(rawJsonData);
  }

  @Override public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  User user) {
    // Both handlers return early once the fragment has no login activity, since the toasts and the
    // navigation need it.
    if (fragment.getLoginActivity() == null) return;
    if (user.statusCode == 20006) {
      ToastUtil.showToast(fragment.getActivity(), "验证码错误");
    } else if (user.statusCode == 20007) {
      ToastUtil.showToast(fragment.getActivity(), "您的手机号已注册成功，请直接登录");
    } else {
      KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
      fragment.getLoginActivity().showAccountFragment(user, phone);
    }
  }

  @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, User user) {
    if (fragment.getLoginActivity() == null) return;
    ToastUtil.showToast(fragment.getActivity(), "网络异常，请稍后重试");
  }
}
