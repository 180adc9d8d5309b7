/*
 * Handles every click on the settings screen by view id: going back, opening the share and about
 * screens, checking for updates, rating, feedback, and logging out.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.gotye.api.GotyeAPI;
import com.hike.libary.config.Prefs;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.task.PushAliasUnbindTask;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.VersionUtil;
import com.umeng.update.UmengUpdateAgent;

class SettingClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// One instance serves all of SettingFragment's clickable views, so each new entry needs
		// its own case here.
		switch (v.getId()) {
		case R.id.title_left:
			fragment.getMainActivity().goBack();
			break;
		// 分享给朋友
		case R.id.sharepengyou_layout:
			ShareFragment.show(fragment.getMainActivity());
			break;

		case R.id.checkUpdate_layout:
			UmengUpdateAgent.c(fragment.getMainActivity());
			UmengUpdateAgent.c(false);
			// The result of the update check is handled by UpdateResponseListener, which reaches
			// the fragment's context through this listener.
			UmengUpdateAgent.a(new UpdateResponseListener(this));
			break;

		case R.id.give_score_layout:
			EventLogger.onEvent(fragment.getActivity(), "设置_去评分");
			VersionUtil.goToMarket(fragment.getMainActivity());
			break;
		// 意见反馈
		case R.id.fback_layout:
			EventLogger.onEvent(fragment.getActivity(), "设置_我要反馈");
			new com.umeng.fb.l(fragment.context).f();
			break;
		// 关于我们
		case R.id.about_us_layout:
			EventLogger.onEvent(fragment.getActivity(), "设置_关于我们");
			AboutUsFragment.show2(fragment.getMainActivity());
			break;
		// SettingFragment shows the logout button only when a user is logged in, which the itemId
		// read below depends on.
		case R.id.login_out:
			EventLogger.onEvent(fragment.getActivity(), "设置_退出登录");
			// Disabling the button keeps a second tap from running the logout a second time.
			fragment.loginOutButton.setEnabled(false);
			// The current user's itemId is read here, before setUser(null) clears the user.
			new PushAliasUnbindTask(fragment.getMainActivity().getUserManager().getCurrentUser().itemId).start(new Void[0]); // 取消注册别名
			fragment.getMainActivity().getUserManager().setUser((User) null);
			if (fragment.getMainActivity().appContext.weiboApi != null && fragment.getMainActivity().appContext.weiboApi.isSessionValid()) {
				fragment.getMainActivity().appContext.weiboApi.logout(fragment.context);
			}
			if (fragment.getMainActivity().appContext.weiboHelper != null && fragment.getMainActivity().appContext.weiboHelper.isAuthorized()) {
				fragment.getMainActivity().logoutWeibo();
			}
			// The stored ucode and uid are cleared so no saved login is left behind once the login
			// screen opens.
			Prefs.getInstance().setString(fragment.getMainActivity(), "ucode", null);
			Prefs.getInstance().setString(fragment.getMainActivity(), "uid", null);
			GotyeAPI.getInstance().logout();
			fragment.getMainActivity().gotoLogin();
			break;
		default:
			break;
		}
	}

}
