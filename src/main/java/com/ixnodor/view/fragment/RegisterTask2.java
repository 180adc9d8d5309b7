/*
 * The registration request for the signature step, turning the server's reply into UI. After the
 * base ProfileUpdateTask handles the result, a success code stores the returned User as the app
 * user, binds its id as an alias in the background, and moves the login activity on to a
 * SavorFragment. Three other codes each show their own toast, and a null result shows a
 * server-error toast.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.task.BindAliasTask;
import com.ixnodor.task.ProfileUpdateTask;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.ToastUtil;

class RegisterTask2 extends ProfileUpdateTask {
	final RegisterSignatureFragment fragment;

	RegisterTask2(RegisterSignatureFragment fragment, String headUrl, String id, String nickname, String sex,
			String province, String city, String area, String content,
			String token, boolean firstLogin, AbstractActivity activity, ProgressDialog pd) {

		super(headUrl, id, nickname, sex, province, city, area, content, token, firstLogin, activity, pd);
		this.fragment = fragment;
	}

	@Override
	protected void deliverResult(User result) {
		super.deliverResult(result);
		// Everything is skipped once the fragment has no activity, for example when it was
		// detached while the request ran.
		if (fragment.getLoginActivity() != null) {
			if (result != null) {
				// Any status code other than the four tested here shows nothing.
				if (result.statusCode == 20000) {
					KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
					ToastUtil.showToast(fragment.getLoginActivity(), "资料提交成功");
					TplusApplication.getInstance().setUser(result);
					// 绑定别名
					new BindAliasTask(result.itemId).start(new Void[0]);
					// The login activity replaces this step with SavorFragment in its main
					// container, passing user_type 0.
					SavorFragment saveFragment = new SavorFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("user_type", 0);
					saveFragment.setArguments(bundle);
					fragment.getLoginActivity().showFragment(
							saveFragment, R.id.login_main);

				} else if (result.statusCode == 40309) {
					ToastUtil.showToast(fragment.getLoginActivity(), "账号已存在，请重新注册");
				} else if (result.statusCode == 40302) {
					ToastUtil.showToast(fragment.getLoginActivity(), "昵称已存在，请重新注册");
				} else if (result.statusCode == 40317) {
					ToastUtil.showToast(fragment.getLoginActivity(), "T+账号未开放");
				}
			} else {
				// 服务器未返回信息
				ToastUtil.showToast(fragment.getLoginActivity(),
						"服务器返回错误，请稍后再试。");
			}
		}
	}
}
