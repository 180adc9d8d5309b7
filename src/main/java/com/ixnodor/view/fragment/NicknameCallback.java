/*
 * Handles the server reply to the nickname availability check started by the nickname fragment.
 * The raw JSON is parsed into a CheckResult. On success it either warns that the name is taken or
 * forwards the nickname, the saved avatar path and every registration value collected so far to a
 * new signature fragment. Any other code, or a failed request, shows the same check-failed toast.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.CheckResult;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class NicknameCallback extends JsonResponseHandler<CheckResult> {

  final NicknameFragment fragment;
  /**
   * The nickname as submitted, kept so it can be forwarded once the server accepts it.
   */
  final String nickname;

  NicknameCallback(NicknameFragment fragment, String nickname) {
    this.fragment = fragment;
    this.nickname = nickname;
  }

  @Override protected CheckResult parseResponse(String rawJsonData) throws Throwable {
    return CheckResult.parse(rawJsonData);
  }

  @Override public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  CheckResult checkResult) {
    // Any code other than 20000 is handled the same way as a failed request.
    if (checkResult.code == 20000) {
      if (checkResult.checked) {
        ToastUtil.showToast(fragment.getActivity(), "昵称已存在，请更换后继续！");
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("nickname", nickname);
        bundle.putString("headUrl", NicknameFragment.headImagePath);
        bundle.putString("sex", fragment.sex);
        bundle.putString("id", fragment.userId);
        bundle.putString("pwd", fragment.password);
        bundle.putString("province", fragment.province);
        bundle.putString("city", fragment.city);
        bundle.putString("area", fragment.area);
        bundle.putString("token", fragment.token);
        RegSignatureFragment fragment3 = new RegSignatureFragment();
        fragment3.setArguments(bundle);
        fragment.getLoginActivity().showFragment(fragment3, R.id.login_main);
      }
    } else {
      ToastUtil.showToast(fragment.getActivity(), "昵称校验失败！");
    }
  }

  @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String responseString, CheckResult checkResult) {
    ToastUtil.showToast(fragment.getActivity(), "昵称校验失败！");
  }
}
