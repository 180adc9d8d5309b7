/*
 * Handles the login reply: a parsed User on success is saved and handed to LoginActivity, a
 * failure shows a toast chosen from the JSON error code, and onFinish re-enables the form that
 * LoginClickListener disabled.
 */
package com.ixnodor.view.fragment;

import android.widget.Toast;

import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.prefs.PrefsHelper;
import com.ixnodor.model.User;
import com.ixnodor.util.DesPwdCipher;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonResponseHandler<User> {
	final LoginFragment owner;
	final String password;

	LoginResponseHandler(LoginFragment o, String pwd)
	{
		owner=o;
		password=pwd;
	}

	@Override
	public void handleFailure(int statusCode, Header[] headers,
			Throwable error, String responseString, User user) {
	   // Once the fragment is detached, no progress or toast is shown.
	   if(owner.getLoginActivity()==null) return;
	   owner.loginButton.setProgress(0);
    // A null or empty body, unreadable JSON or a missing code ends in the generic connection
    // toast; a code other than the two handled shows nothing.
    if(responseString!=null&&!responseString.equals("")){
    	try {
			JSONObject object=new JSONObject(responseString);
			if(object.getInt("code") == 20003){
				  ToastUtil.showToast(owner.getLoginActivity(), "用户不存在！"); 
			}else if(object.getInt("code") == 40304){
				  ToastUtil.showToast(owner.getLoginActivity(), "密码错误！"); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.getLoginActivity(), "服务器连接出错，请稍后再试！", Toast.LENGTH_SHORT).show();
		}  	 	  	    			
    }else{
    	Toast.makeText(owner.getLoginActivity(), "服务器连接出错，请稍后再试！", Toast.LENGTH_SHORT).show();	
    }
}

	@Override
	protected User parseResponse(String response) throws Throwable {
		return User.parseLogin(response);
	}

	@Override
	public void handleSuccess(int statusCode, Header[] headers,
				String response, User user) {
		// A null User returns before the progress, toast and stored password.
		if(owner.getLoginActivity()==null||user==null) return;
        owner.loginButton.setProgress(100);
        ToastUtil.showToast(owner.getLoginActivity(), "登录成功！");   
        // Stores the trimmed password from LoginFragment.login after DesPwdCipher.encrypt, under
        // the key password.
        PrefsHelper.getInstance().putString(owner.activity, "password", DesPwdCipher.encrypt(password)); //存储最近用户密码
        owner.getLoginActivity().onLoginSuccess(user);
}
	
   @Override
  	public void onFinish() {
	   owner.loginButton.setEnabled(true);
      owner.passwordView.setEnabled(true);
      owner.userNameView.setEnabled(true);
       super.onFinish();
     }
}
