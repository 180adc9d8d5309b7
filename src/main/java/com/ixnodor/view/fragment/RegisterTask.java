/*
 * Runs the profile update for registration and reacts to its result on the login screen.
 * onPostExecute casts the result to User and passes it to deliverResult. deliverResult first lets
 * the base class handle the user, then, if the fragment still has an activity, branches on
 * statusCode.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.task.BindAliasTask;
import com.ixnodor.task.UpdateProfileTask;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.ToastUtil;

class RegisterTask extends UpdateProfileTask
{
	final RegSignatureFragment owner;

	RegisterTask(RegSignatureFragment fragment, String headUrl, String id, String nickname, String sex, String province, String city, String area, String signature, String token, AbstractActivity activity, ProgressDialog dialog)
	{
		super(headUrl, id, nickname, sex, province, city, area, signature, token, activity, dialog);
		this.owner = fragment;
	}

	@Override
	protected void deliverResult(User user)
	{
		super.deliverResult(user);
		// getActivity returns null once the fragment is detached, and then no toast or navigation
		// happens.
		if (owner.getLoginActivity() != null)
		{
			if (user != null)
			{
				// On 20000 the keyboard is hidden, the user is stored on the application, an alias
				// is bound for the user's itemId, and SavorFragment with user_type 0 replaces the
				// login screen.
				if (user.statusCode == 20000)
				{
					KeyboardUtils.hideKeyboard(owner.getLoginActivity());
					ToastUtil.showToast(owner.getLoginActivity(), "注册成功");
					TplusApplication.getInstance().setUser(user);
					(new BindAliasTask(user.itemId)).execute(new Void[0]);
					SavorFragment fragment = new SavorFragment();
					Bundle args = new Bundle();
					args.putInt("user_type", 0);
					fragment.setArguments(args);
					owner.getLoginActivity().replaceFragment(fragment, R.id.login_main);
				}
				else if (user.statusCode == 40309)
				{
					ToastUtil.showToast(owner.getLoginActivity(), "账号已存在，请重新注册");
				}
				else if (user.statusCode == 40302)
				{
					ToastUtil.showToast(owner.getLoginActivity(), "昵称已存在，请重新注册");
				}
				else if (user.statusCode == 40317)
				{
					ToastUtil.showToast(owner.getLoginActivity(), "T+账号未开放");
				}
			}
			else
			{
				ToastUtil.showToast(owner.getLoginActivity(), "服务器返回错误，请稍后再试。");
			}
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// The result must be a User or null; any other type throws ClassCastException here.
		this.deliverResult((User) result);
	}
}
