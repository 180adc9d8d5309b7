/*
 * Handles every click on the login screen by the clicked view's id. QQ and Sina logins are passed
 * to the fragment. The WeChat entry registers a broadcast receiver and then sends an auth request.
 * The title back button hides the keyboard and goes back, and the text link swaps in
 * LoginFragment. Any other id does nothing.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ixnodor.R;
import com.ixnodor.util.KeyboardUtils;

class LoginOptionsClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    LoginOptionsClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_layout:
                this.fragment.loginQq();
                break;
            case R.id.weixin_login_layout:
                // The receiver is kept on the fragment and registered for the "login" action
                // before the request is sent, so it is already listening when the request goes
                // out.
                this.fragment.receiver = fragment.new ReceiveBroadCast();
                IntentFilter filter = new IntentFilter();
                filter.addAction("login");
                // From API 33 the receiver is registered as not exported, so only broadcasts from
                // this app reach it; older versions use the two-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.fragment.getLoginActivity().registerReceiver(this.fragment.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.fragment.getLoginActivity().registerReceiver(this.fragment.receiver, filter);
                }

                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for access to the user's profile; the state
                // string is sent along with the request.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                this.fragment.wxApi.sendReq(req);
                break;
            case R.id.sina_layout:
                this.fragment.loginSina();
                break;
            case R.id.login_title_left:
                KeyboardUtils.hideKeyboard(this.fragment.getLoginActivity());
                this.fragment.getLoginActivity().goBack();
                break;
            case R.id.logtext:
                LoginFragment fragment = new LoginFragment();
                this.fragment.getLoginActivity().replaceFragment(fragment, R.id.login_main);
                break;
        }
    }
}
