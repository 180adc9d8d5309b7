/*
 * Handles the reply to the login upload, parsed as a User. A first login passes the user to
 * showUserFragment; any other login reports success to the login activity. onFinish hides the
 * fragment's progress bar.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import org.apache.http.Header;

class LoginResponseHandler2 extends JsonResponseHandler<User> {
    final UserLoginFragment fragment;

    LoginResponseHandler2(UserLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, User user) {
        if (this.fragment.getLoginActivity() != null) {
            // firstLogin comes from the server reply through User.parseLogin.
            if (user.firstLogin) {
                this.fragment.showUserFragment(user);
            } else {
                this.fragment.getLoginActivity().onLoginSuccess(user);
            }
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content, User user) {
        if (this.fragment.getLoginActivity() == null) {
        }
    }

    @Override
    public void onFinish() {
        // The progress bar is hidden before the base class finishes.
        this.fragment.progressBar.setVisibility(View.GONE);
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected User parseResponse(String response) throws Throwable {
        return User.parseLogin(response);
    }
}
