/*
 * Loads the user profile: a loading indicator spans the request, the body is parsed with
 * User.parseLogin, and a parsed user is handed to the user center screen.
 */
package com.ixnodor.activity;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.view.fragment.UserCenterFragment;

import org.apache.http.Header;

class ProfileResponseHandler extends JsonResponseHandler<User> {

    final MainActivity activity;

    ProfileResponseHandler(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    protected User parseResponse(String rawJson) throws Throwable {
        return User.parseLogin(rawJson);
    }

    @Override
    public void onStart() {
        // The indicator is shown before the base start logic, and onFinish hides it, so the two
        // calls stay paired.
        activity.showLoading();
        super.onStart();
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, User response) {
        if (response == null) {
            return;
        }
        Bundle args = new Bundle();
        // A null parse returns above, so the user center is only opened with a real User under
        // bundle_key.
        args.putSerializable("bundle_key", response);
        UserCenterFragment.show(activity, args);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, User data) {
    }
}
