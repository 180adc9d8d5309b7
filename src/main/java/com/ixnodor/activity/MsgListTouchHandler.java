package com.ixnodor.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the keyboard and the emoticon panel; the list still scrolls.
 */
class MsgListTouchHandler implements View.OnTouchListener {

	final ChatPage chat;

	MsgListTouchHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			chat.hideSoftInput();
			chat.hideEmoticonPanel();
		}
		return false;
	}
}
