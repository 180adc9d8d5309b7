/*
 * Receives the WeChat access-token reply, parsed by AccessToken.parse. It stores the token's
 * openId in the fragment's currentBindingType, then calls bindAccount with that id, type "weixin"
 * and an empty third argument.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.AccessToken;

class WeixinBindCallback extends JsonResponseHandler<AccessToken> {
    final EditProfileFragment owner;

    WeixinBindCallback(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, AccessToken response) {
        // Skipped entirely once the fragment has lost its activity.
        if (this.owner.getMainActivity() != null) {
            this.owner.currentBindingType = response.openId;
            this.owner.bindAccount(this.owner.currentBindingType, "weixin", "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, AccessToken errorResponse) {
        if (this.owner.getMainActivity() == null) {
        }
    }

    @Override
    protected AccessToken parseResponse(String responseBody) throws Throwable {
        return AccessToken.parse(responseBody);
    }
}
