/*
 * Handles clicks on the invite screen: the back button returns to the previous screen, and each
 * share row hands the user's share content to the matching share method on the activity's app
 * context.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.ShareContent;
import com.ixnodor.model.User;

class ShareClickListener2 implements View.OnClickListener {
	final ShareFragment fragment;

	ShareClickListener2(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		User user = fragment.getMainActivity().getUserManager().getCurrentUser();
		// With no logged-in user, null content is passed to the share methods.
		ShareContent shareContent = user != null ? ShareContent.fromSearchText(user.shareText) : null;
		switch (v.getId()) {
		// 头部
		case R.id.title_left:
			// Both branches go back; only a logged-in user also triggers onReturn on the activity.
			if (fragment.getMainActivity().getUserManager().getCurrentUser() == null) {
				fragment.getMainActivity().goBack();
			} else {
				fragment.getMainActivity().goBack();
				fragment.getMainActivity().onReturn();
			}
			break;
		case R.id.more_share_weixin_layout:// 分享给微信
			// The WeChat friend and moments rows differ only in the first argument, 1 or 0; the
			// WeChat and Weibo calls also take the fragment's icon bitmap.
			fragment.getMainActivity().appContext.shareToWeChat(1, shareContent, fragment.shareIcon);
			break;

		case R.id.more_share_weixincircle_layout:// 分享给微信朋友圈
			fragment.getMainActivity().appContext.shareToWeChat(0, shareContent, fragment.shareIcon);
			break;

		case R.id.more_share_QQ_layout:// 分享给QQ
			fragment.getMainActivity().appContext.shareToQQ(shareContent);
			break;

		case R.id.more_share_qzone_layout:// 分享给QQ空间
			fragment.getMainActivity().appContext.shareToQzone(shareContent);
			break;

		case R.id.more_share_Weibo_layout:// 分享给微博
			fragment.getMainActivity().appContext.shareToWeibo(shareContent, fragment.shareIcon);
			break;
		default:
			break;
		}
	}

}
