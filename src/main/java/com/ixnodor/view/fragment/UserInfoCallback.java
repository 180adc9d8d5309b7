/*
 * Handles the profile info reply for UserCenterFragment. The body is parsed into a User, and its
 * counts, sex, signature and follow state are written into the fragment's header views. Only
 * attentionCount and the label fields are copied into the fragment's own user; the rest reaches
 * only the views. A reply that arrives after the fragment has lost its activity is dropped, on
 * success and on failure alike.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;

class UserInfoCallback extends JsonResponseHandler<User> {
	
	final UserCenterFragment owner;

	@Override
	protected User parseBody(String body) throws Throwable {
		return User.parseLogin(body);
	}

	UserInfoCallback(UserCenterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleSuccess(int statusCode, Header[] headers, String body, User response) {
		if (owner.getMainActivity() == null) {
			return;
		}
		// The count is copied into the shared user object, so later screens that read owner.user
		// see the fresh value.
		owner.user.attentionCount = response.attentionCount; // 关注数量
		owner.attentionNum.setText(String.format("关注   %s", response.attentionCount)); // 关注
		owner.followNum.setText(String.format("粉丝   %s", response.followerCount)); // 粉丝
		owner.atlasNum.setText(String.format("图集  %s", response.atlasCount)); // 图集
		owner.praiseNum.setText(String.format("被赞  %s", response.praiseCount)); // 被赞
		// Any value other than male, including an empty string, shows the female label; a null sex
		// throws here.
		if (response.sex.equals("male")) {
			owner.sexText.setText("男");
		}else{
			owner.sexText.setText("女");
		}
		// A null or empty signature falls back to a placeholder text.
		if (response.content != null && !TextUtils.isEmpty(response.content)) {
			owner.signatureText.setText(response.content);
		} else {
			owner.signatureText.setText("这个人很懒 什么都没有留下");
		}
		// The follow control is set again from the server's flag, replacing the state taken from
		// the cached user in bindViews.
		owner.updateFollowButton(owner.followerText,response.attention);
		final int size = DensityUtil.dip2px(owner.context, 50.0F);
		// 标签
		if (response.labelCacheKey != null
				&& !response.labelCacheKey.isEmpty()) {
			owner.user.labelCacheKey = response.labelCacheKey;
			owner.user.labelImgUrl = response.labelImgUrl;

			ImageRequest request = new ImageRequest(new File(StoragePaths
					.getDataDir(), owner.user.labelCacheKey));
			request.setSize(size, size);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(owner.user.labelImgUrl);
		}
	}

	/**
	 * On failure the header keeps whatever the cached user already showed.
	 */
	public void handleFailure(int statusCode, Header[] headers, Throwable error,
			String body, User response) {
		if (owner.getMainActivity() == null) {
			return;
		}
	}
}
