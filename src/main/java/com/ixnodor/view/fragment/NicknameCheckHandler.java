/*
 * Handles the server's answer to the nickname availability request sent by the name fragment. The
 * body is parsed into a CheckResult. On success the handler either rejects a taken nickname, or
 * fills the User bean with avatar path and nickname and replaces the screen with the signature
 * step, carrying the location fields along. Transport failures and non-success codes both show the
 * same failure toast.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;

import com.ixnodor.R;
import com.ixnodor.model.CheckResult;
import com.ixnodor.util.ToastUtil;
import com.hike.libary.http.JsonResponseHandler;

import org.apache.http.Header;

class NicknameCheckHandler extends JsonResponseHandler {
    /**
     * Kept from the request, so the accepted name is the one that was checked rather than whatever
     * the field holds now.
     */
    final String nickname;
    final RegNameFragment fragment;

    NicknameCheckHandler(RegNameFragment regNameFragment, String nickname) {
        fragment = regNameFragment;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object result) {
        onNicknameChecked(statusCode, headers, responseString, (CheckResult) result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
            Object result) {
        onNicknameCheckFailed(statusCode, headers, throwable, responseString, (CheckResult) result);
    }

    @Override
    protected Object parseResponse(String arg0) throws Throwable {
        return parseNicknameResult(arg0);
    }

    public void onNicknameCheckFailed(int statusCode, Header[] headers, Throwable throwable, String responseString,
            CheckResult result) {
        ToastUtil.showToast(fragment.getLoginActivity(), "昵称校验失败！");
    }

    public void onNicknameChecked(int statusCode, Header[] headers, String responseString, CheckResult usernameResult) {
        // 20000 is the only code treated as a completed check; any other code shows the failure
        // toast.
        if (usernameResult.code == 20000) {
            // checked set to true means the nickname already exists.
            if (usernameResult.checked) {
                ToastUtil.showToast(fragment.getLoginActivity(), "昵称已存在，请更换后继续！");
            } else {
                Bundle bundle = new Bundle();
                fragment.bean.headUrl = RegNameFragment.avatarPath;
                fragment.bean.nickname = nickname;
                bundle.putString("province", fragment.province);
                bundle.putString("city", fragment.city);
                bundle.putString("area", fragment.area);
                bundle.putSerializable("bean", fragment.bean);
                RegisterSignatureFragment fragmet = new RegisterSignatureFragment();
                fragmet.setArguments(bundle);
                // Unlike the earlier steps, this one replaces the current fragment instead of
                // adding on top of it.
                fragment.getLoginActivity().replaceFragment(fragmet, R.id.login_main);
            }
        } else {
            ToastUtil.showToast(fragment.getLoginActivity(), "昵称校验失败！");
        }
    }

    protected CheckResult parseNicknameResult(String response) throws Throwable {
        return CheckResult.parse(response);
    }
}
