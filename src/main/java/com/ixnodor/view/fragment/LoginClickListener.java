/*
 * Validates the trimmed user name and password from the login button, then locks the form and
 * starts the request.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.ToastUtil;

class LoginClickListener implements View.OnClickListener{
	final LoginFragment fragment;
	
	LoginClickListener(LoginFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		String userName = fragment.userNameView.getText().toString().trim();
        String userPwd = fragment.passwordView.getText().toString().trim();
        if(TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(userPwd)){
            ToastUtil.showToast(fragment.getLoginActivity(), "登录信息不完善！");  
        } else if(userPwd.length()<6){
        	ToastUtil.showToast(fragment.getLoginActivity(), "密码小于6位，请重新输入"); 
        }else{
        	// The inputs stay disabled until LoginResponseHandler.onFinish re-enables them, so a
        	// second tap cannot resubmit meanwhile.
        	fragment.loginButton.setProgress(50);
            fragment.userNameView.setEnabled(false);
            fragment.passwordView.setEnabled(false);
            fragment.loginButton.setEnabled(false);
            fragment.login(userName, userPwd);
        }
		
	}

}
