package com.ixnodor.view.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 120 (sent 250 ms after showTabs, once the labels have placed themselves) makes the
 * label container visible again; clear() had made it invisible.
 */
class TabsHandler extends Handler {

	final TplusShowTabelsView tabsView;

	TabsHandler(TplusShowTabelsView tabsView) {
		super(Looper.getMainLooper());
		this.tabsView = tabsView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 120 && tabsView.hasTabs()) {
			tabsView.setVisibility(View.VISIBLE);
		}
	}
}
