/*
 * Second step of WeChat login: parses the user info reply and uploads the avatar, the nickname and
 * the gender mapped by genderFromCode, with the open id stored in lastLoginToken, as a "weixin"
 * login with an empty description. Nothing is uploaded on failure or once the fragment has left
 * its activity.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.model.WechatUserInfo;

import org.apache.http.Header;

class WeixinLoginResponseHandler extends JsonResponseHandler<WechatUserInfo> {
    final LoginInfoResponseHandler parent;

    WeixinLoginResponseHandler(LoginInfoResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, WechatUserInfo user) {
        if (this.parent.fragment.getLoginActivity() != null) {
            // lastLoginToken is set by LoginInfoResponseHandler, which starts this request.
            this.parent.fragment.uploadUserInfo(UserLoginFragment.lastLoginToken, user.headImgUrl, user.nickname, User.genderFromCode(user.sex), "weixin","");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, String content, WechatUserInfo user) {
        if (parent.fragment.getLoginActivity() == null) {
        }
    }

    @Override
    protected WechatUserInfo parseResponse(String response) throws Throwable {
        return WechatUserInfo.parse(response);
    }
}
