/*
 * Toggles sharing to the second share target (index 1 of shareSelected) and swaps the wechat icon
 * to match. PublishClickListener2 logs it and UploadTask broadcasts it.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class WechatToggleListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	WechatToggleListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// The stored flag changes first, and the icon then follows the new value.
		fragment.shareSelected[1] = !fragment.shareSelected[1];
        if (fragment.shareSelected[1]) {
          fragment.weixinImage.setImageResource(R.drawable.tplus_release_wechat);
        } else {
          fragment.weixinImage.setImageResource(R.drawable.tplus_release_wechat_click);
        }
	}
}
