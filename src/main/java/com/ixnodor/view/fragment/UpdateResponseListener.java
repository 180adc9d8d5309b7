/*
 * Reacts to the result of the update check started from the settings screen, showing a toast
 * through the fragment's context for the no-update, no-wifi and timeout results.
 */
package com.ixnodor.view.fragment;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

class UpdateResponseListener implements com.umeng.update.d {
	final SettingClickListener listener;

	UpdateResponseListener(SettingClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.h updateInfo) {
		// Any status code other than 0 to 3 is ignored.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.a(listener.fragment.context, updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(listener.fragment.context, "没有更新", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(listener.fragment.context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(listener.fragment.context, "超时", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
