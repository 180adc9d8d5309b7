/*
 * Handles the server reply to a signature update posted by saveSignature. On code 20000 it shows a
 * toast. If the fragment has a listener, it also stores the signature in userBean, passes it to
 * the listener and goes back. Code 40308 shows a retry toast. Every path past the attached check
 * dismisses the progress dialog.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class SignatureSaveHandler extends JsonResponseHandler {
	final EditUserInfoFragment owner;
	final String savedValue;

	final ProgressDialog progressDialog;

	SignatureSaveHandler(EditUserInfoFragment owner, String savedValue, ProgressDialog progressDialog) {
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

	public void onSaveSuccess(int statustCode, Header[] headers, String responseBody, ApiResult2 parsedResult) {
		if (owner.getMainActivity() == null)
			return;

		if (parsedResult.code == 20000) {
			ToastUtil.showToast(owner.context, "个性签名保存成功！");
			// Without a listener the page stays open after success, and userBean keeps the old
			// signature.
			if (owner.listener != null) {
				owner.userBean.content = savedValue;
				owner.listener.onValueChanged(savedValue);
				owner.getMainActivity().goBack();
			}
		}else if (parsedResult.code == 40308)
		{
			ToastUtil.showToast(owner.context, "保存失败，请重试！");
		}
		progressDialog.dismiss();
	}
}
