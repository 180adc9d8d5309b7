/*
 * Receives the profile info reply for UserCenterFragment2. On success, while the fragment still
 * has its activity, it copies the location fields into the fragment's user. It then saves the
 * counts, sex, signature and label fields to the fragment's preferences under the keys
 * populateViews reads, and redraws the header with the fresh values.
 */
package com.ixnodor.view.fragment;

import android.content.SharedPreferences;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import org.apache.http.Header;

class UserInfoResponseHandler extends JsonResponseHandler<User> {
	final UserCenterFragment2 fragment;

	UserInfoResponseHandler(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString, User data) {
		if (fragment.getMainActivity() != null) {
			fragment.userBean.province = data.province;
			fragment.userBean.area = data.area;
			fragment.userBean.city = data.city;

			// fragment.prefs is set in populateViews before the request is sent. commit writes
			// synchronously, so the next populateViews sees the new values.
			SharedPreferences.Editor editor = fragment.prefs.edit();
			editor.putInt("attentionNum", data.attentionCount);
			editor.putInt("followerNum", data.followerCount);
			editor.putInt("atlasNum", data.atlasCount);
			editor.putInt("praiseNum", data.praiseCount);
			editor.putString("sexView", data.sex);
			editor.putString("signatureView", data.content);
			editor.putString("labelCacheKey", data.labelCacheKey);
			editor.putString("imgUrl", data.labelImgUrl);
			editor.commit();
			fragment.applyUserInfo(data);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String responseString, User errorResponse) {
		if (fragment.getMainActivity() == null) {
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	/**
	 * Builds the User for this handler from the response text with User.parseLogin.
	 */
	@Override
	protected User parseUserInfo(String jsonText) throws Throwable {
		return User.parseLogin(jsonText);
	}
}
