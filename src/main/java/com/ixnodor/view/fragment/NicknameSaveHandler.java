/*
 * Handles the server reply to a nickname update posted by saveNickname, with the body parsed into
 * ApiResult2. On code 20000 it shows a toast and pushes the new nickname to the GotyeAPI login
 * user. If the fragment has a listener, it also stores the nickname in userBean and the user
 * manager, notifies the listener and goes back. For other codes it shows a toast only for 40317
 * and 40302. Each path past the attached check dismisses the progress dialog.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeUser;
import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class NicknameSaveHandler extends JsonResponseHandler {
	final EditUserInfoFragment owner;
	final String savedValue;

	final ProgressDialog progressDialog;

	NicknameSaveHandler(EditUserInfoFragment owner, String savedValue, ProgressDialog progressDialog) {
		this.owner = owner;
		this.savedValue = savedValue;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody, Object parsedResult) {
		onSaveSuccess(statusCode, headers, responseBody, (ApiResult2) parsedResult);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody, Object parsedResult) {
		onSaveFailure(statusCode, headers, error, responseBody, (ApiResult2) parsedResult);

	}

	@Override
	protected Object parseResponse(String responseBody) throws Throwable {
		return parseResult(responseBody);
	}

	/**
	 * parseResponse hands the raw body here, so onSuccess and onFailure both receive an
	 * ApiResult2.
	 */
	protected ApiResult2 parseResult(String responseBody) throws Throwable {
		return ApiResult2.parse(responseBody);
	}

	public void onSaveFailure(int statusCode, Header[] headers, Throwable error, String responseBody,
			ApiResult2 parsedResult) {
		// Returns before touching the dialog when the fragment is no longer attached to an
		// activity.
		if (owner.getMainActivity() == null)
			return;
		progressDialog.dismiss();
	}

	public void onSaveSuccess(int statustCode, Header[] headers, String responseBody,
			ApiResult2 parsedResult) {
		if (owner.getMainActivity() == null)
			return;

		
		if (parsedResult.code == 20000) {
			ToastUtil.showToast(owner.getMainActivity(), "昵称保存成功！");
			GotyeUser gotyeUser = GotyeAPI.getInstance().getLoginUser();
			gotyeUser.setNickname(savedValue);
			GotyeAPI.getInstance().reqModifyUserInfo(gotyeUser, null);
			// Without a listener the page stays open after a successful save, and only the dialog
			// is dismissed.
			if (owner.listener != null) {
				owner.userBean.nickname = savedValue;
				owner.getMainActivity().getUserManager().saveUser(owner.userBean);
				owner.listener.onValueChanged(savedValue);
				owner.getMainActivity().goBack();
				
			}
		} else if (parsedResult.code == 40317) {
			ToastUtil.showToast(owner.context, "T+帐号未开放！");
			
		} else if (parsedResult.code == 40302) {
			ToastUtil.showToast(owner.context, "昵称重复啦，重新输入吧！");
			
		}
		
		progressDialog.dismiss();
	}
}
