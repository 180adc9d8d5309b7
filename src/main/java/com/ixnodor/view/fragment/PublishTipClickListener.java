/*
 * Tapping the publish tip shows SearchUserFragment2 on the host's main activity, passing a
 * PublishCloseListener built around this listener.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PublishTipClickListener implements View.OnClickListener{
	
	final HomeAttentionFragment host;

	PublishTipClickListener(HomeAttentionFragment host) {
		this.host = host;
	}
	@Override
	public void onClick(View v) {
		SearchUserFragment2.show(host.getMainActivity(), new PublishCloseListener(this));
	}
}
