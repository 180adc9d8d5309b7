/*
 * Starts with UserLoginFragment and can switch to RegSexFragment. On login success it starts alias
 * binding for the user id, stores the user in the session and asks the server whether interest
 * tags are bound, with LoginResponseHandler taking the reply. navigateToMain opens MainActivity
 * and closes this screen.
 */
package com.ixnodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.task.BindAliasTask;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.BackPressExitUtil;
import com.ixnodor.view.fragment.BaseFragment2;
import com.ixnodor.view.fragment.RegSexFragment;
import com.ixnodor.view.fragment.UserLoginFragment;

import java.util.List;

/**
 * 用户登陆、注册Activity
 *
 */
public class LoginActivity extends AbstractActivity{

	@Override
	public int getContainerId(){
		return R.id.login_main;
	}

	@Override
	public String getPageTitle(){
		return null;
	}

	@Override
	protected void initData(){

	}

	@Override
	protected void onBeforeInit(){

	}

	@Override
	protected void onAfterInit(){

	}

	@Override
	protected void initViews(){
		setContentView(R.layout.activity_login);
		showFragment(new UserLoginFragment());
	}

	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            for (int i = 0; i < list.size(); i++) {
                // Every attached fragment must be a BaseFragment2; a fragment reporting
                // isCacheEnabled false swallows the back press.
                BaseFragment2 frag = (BaseFragment2) list.get(i);
                if (frag != null) {
                    boolean isSwipeBack = frag.isCacheEnabled();
                    if (!isSwipeBack) {
                        return true;
                    }
                }
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStackImmediate returns false when the back stack is empty, and only then does
            // BackPressExitUtil take the press; the key is consumed either way.
            if(!fragmentManager.popBackStackImmediate()){
            	BackPressExitUtil.onBackPressed(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Runs prepareFragmentSwitch first, then builds arguments from the user's itemId and token,
	 * the entered password and num 0, and shows RegSexFragment in login_main.
	 */
	public void showAccountFragment(User user,String userPwd){
		prepareFragmentSwitch();
        RegSexFragment fragment = new RegSexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", user.itemId);
        bundle.putString("pwd", userPwd);
        bundle.putInt("num", 0);
        bundle.putString("token", user.token);
        fragment.setArguments(bundle);
        showFragmentInContainer(fragment,R.id.login_main);
	}
	
	public void onLoginSuccess(User user){
        // 登录成功以后调用绑定别名接口
        new BindAliasTask(user.itemId).start();
        // The user is stored in the session before the request below is sent.
        getUserSession().setUser(user);
        // 获取是否绑定了兴趣标签的标识
        getHttpClient().get(this, AppConstants.ApiUrls.isBindingInterestCateUrl(), new LoginResponseHandler(this));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the static sinaSsoHandler of UserLoginFragment when
		// one is set; otherwise only the base class sees it.
		if(UserLoginFragment.sinaSsoHandler!=null){            
			UserLoginFragment.sinaSsoHandler.a(requestCode, resultCode, data);
        }
	}
	
	public void navigateToMain(){
        Intent intent = new Intent();
        // finish removes the login screen, so back from MainActivity does not return here.
        intent.putExtra("phone_status", 1);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
	}
	
}
