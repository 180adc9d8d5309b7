/*
 * Posted by refreshUnreadDot with an 800 ms delay, it shows MainActivity's unread dot when
 * ChatUtil reports a notice or message or Gotye counts unread messages, else hides it; a visible
 * message tab at index 2 also gets onUserLeave.
 */
package com.ixnodor.activity;

import android.view.View;

import com.ixnodor.util.ChatUtil;

class UnreadDotUpdater implements Runnable {
	
	final MainActivity activity;
	UnreadDotUpdater(MainActivity activity) {
		this.activity= activity;
	}
	
	@Override
	public void run() {
		if (ChatUtil.hasNewNotice(activity) || ChatUtil.hasNewMessage(activity)
				|| activity.gotyeApi.getTotalUnreadMessageCount() > 0) {
			activity.unreadMsgDot.setVisibility(View.VISIBLE);
			if (activity.tabFragments[2] != null
					&& activity.tabFragments[2].isVisible()) {
				activity.tabFragments[2].onUserLeave();
			}
		} else {
			activity.unreadMsgDot.setVisibility(View.GONE);
		}
	}
}
