/*
 * Toggles sharing to the first share target (index 0 of shareSelected) and swaps its icon to
 * match. PublishClickListener2 and UploadTask later read the same array.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class SinaToggleListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	SinaToggleListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// Flips the stored flag first so the icon below reflects the new state.
		fragment.shareSelected[0] = !fragment.shareSelected[0];
        if (fragment.shareSelected[0]) {
          fragment.weiboImage.setImageResource(R.drawable.tplus_release_sina);
        } else {
          fragment.weiboImage.setImageResource(R.drawable.tplus_release_sina_click);
        }
	}
}
