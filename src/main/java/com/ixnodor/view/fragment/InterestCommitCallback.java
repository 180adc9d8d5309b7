/*
 * Handles the reply to the interest submission sent by CommitClickListener. Unless the fragment
 * has left its activity, the commit button is re-enabled. On result code 20000 the user moves on
 * according to the fragment's userType; anything else shows a failure toast.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;

class InterestCommitCallback extends JsonResponseHandler<ApiResult2> {

	final CommitClickListener listener;

	InterestCommitCallback(CommitClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected ApiResult2 parseResponse(String response) throws Throwable {
		return ApiResult2.parse(response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response, ApiResult2 result) {
		// Returns without touching the UI once the fragment has left its activity.
		if (listener.fragment.getLoginActivity() == null)
			return;
		if (result != null) {
			if (result.code == 20000) {
				ToastUtil.showToast(listener.fragment.getLoginActivity(), "兴趣添加成功！");
				listener.fragment.updateCommitButton(true);
				
				// userType 1 goes to the main screen and 0 swaps in RecommendUserFragment; any
				// other value stays on this screen after the success toast.
				if (listener.fragment.userType == 1) {
					listener.fragment.getLoginActivity().navigateToMain();
				} else if (listener.fragment.userType == 0) {
					RecommendUserFragment fragment = new RecommendUserFragment();
					listener.fragment.getLoginActivity().replaceFragment(fragment,
							R.id.login_main);
				}
				return;
			}
		}
		// A null result or a different code falls through to here.
		listener.fragment.updateCommitButton(true);
		ToastUtil.showToast(listener.fragment.getLoginActivity(), "服务器请求失败！");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable cause, String content, ApiResult2 parsedResponse) {
		listener.fragment.updateCommitButton(true);
		ToastUtil.showToast(listener.fragment.getLoginActivity(), "服务器请求失败！");
	}

}
