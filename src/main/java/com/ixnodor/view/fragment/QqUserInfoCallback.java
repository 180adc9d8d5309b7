/*
 * After QQ authorization, gets the open id from the auth result through parseQqToken and asks the
 * fragment to fetch that user's QQ profile.
 */
package com.ixnodor.view.fragment;

import org.json.JSONObject;

class QqUserInfoCallback extends UserLoginFragment.QqAuthListener {
    final UserLoginFragment fragment;

    QqUserInfoCallback(UserLoginFragment fragment) {
        // fragment.super() binds the inner QqAuthListener superclass to this fragment as its outer
        // instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    protected void onQqAuthResult(JSONObject authResult) {
        String openId = this.fragment.parseQqToken(authResult);
        this.fragment.fetchQqUserInfo(openId);
    }
}
