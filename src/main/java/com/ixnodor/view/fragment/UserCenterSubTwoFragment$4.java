/*
 * Timer task that sends message 88 to the list fragment's handler, so the work runs on the
 * handler's thread.
 */
package com.ixnodor.view.fragment;

import java.util.TimerTask;

class UserCenterSubTwoFragment$4 extends TimerTask {
	final ListFragment fragment;
	
	UserCenterSubTwoFragment$4(ListFragment paramUserListFragment) {
		fragment = paramUserListFragment;
	}

	public void run() {
		// Does nothing once the handler is cleared or the main activity is gone, so late ticks
		// after teardown are ignored.
		if ((fragment.handler != null) && (fragment.getMainActivity() != null)) {
			fragment.handler.sendEmptyMessage(88);
		}
	}

}
