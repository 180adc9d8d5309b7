/*
 * Handles the WeChat access token reply during login. On success it stores the token and open id
 * in UserLoginFragment's static fields and requests the WeChat user info with them;
 * WeixinLoginResponseHandler handles that reply. On failure it shows a short toast. Both paths do
 * nothing once the fragment has no login activity.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.AccessToken;
import com.ixnodor.util.AppConstants;

import org.apache.http.Header;

import android.widget.Toast;

class LoginInfoResponseHandler extends JsonResponseHandler<AccessToken> {
    final UserLoginFragment fragment;

    LoginInfoResponseHandler(UserLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, AccessToken token) {
        if (this.fragment.getLoginActivity() != null) {
            // accessToken goes into lastLoginCode and openId into lastLoginToken; the next handler
            // reads lastLoginToken back as the account id for the upload.
            UserLoginFragment.lastLoginCode = token.accessToken;
            UserLoginFragment.lastLoginToken = token.openId;
            this.fragment.getLoginActivity().getHttpClient().get(this.fragment.getLoginActivity(),
                    String.format(AppConstants.ApiUrls.weixinUserInfoUrl(),
                            UserLoginFragment.lastLoginCode,
                            UserLoginFragment.lastLoginToken), new WeixinLoginResponseHandler(this));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content, AccessToken token) {
        if (this.fragment.getLoginActivity() != null) {
            Toast.makeText(this.fragment.getLoginActivity(), "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected AccessToken parseResponse(String response) throws Throwable {
        // The body is turned into an AccessToken by AccessToken.parse.
        return AccessToken.parse(response);
    }
}
