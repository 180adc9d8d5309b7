/*
 * Routes handler messages to WebFragment: what 10 calls requestMessage and 11 calls requestDetail,
 * each with msg.obj cast to String; any other code is ignored.
 */
package com.ixnodor.view.fragment;

import android.os.Handler;
import android.os.Message;

class WebMessageHandler extends Handler {

	WebMessageHandler(WebFragment outer) {
		this.outer = outer;
	}

	final WebFragment outer;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			outer.requestMessage((String) msg.obj);
			break;
		case 11:
			outer.requestDetail((String) msg.obj);
		}

		super.handleMessage(msg);

	}
}
