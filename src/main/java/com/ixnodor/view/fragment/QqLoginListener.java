/*
 * Receives the QQ user profile and passes the avatar URL, nickname and gender to uploadUserInfo,
 * along with the open id given at construction, login type "qq" and a null description. The gender
 * comes from a Chinese gender string. Errors and cancels do nothing.
 */
package com.ixnodor.view.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ixnodor.model.User;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final UserLoginFragment fragment;
    final String openId;

    QqLoginListener(UserLoginFragment fragment, String openId) {
        this.fragment = fragment;
        this.openId = openId;
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        // optString returns an empty string for a missing key, so absent fields are uploaded as
        // empty strings.
        String portrait = json.optString("figureurl_qq_2");
        String name = json.optString("nickname");
        String genderString = json.optString("gender");
        fragment.uploadUserInfo(openId, portrait, name, User.genderFromChinese(genderString), "qq",null);
    }
}
