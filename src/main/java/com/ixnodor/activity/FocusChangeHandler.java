package com.ixnodor.activity;

import android.view.View;

/**
 * When the text input gains focus the emoticon panel closes, as the keyboard takes its place.
 */
class FocusChangeHandler implements View.OnFocusChangeListener {

	final ChatPage chat;

	FocusChangeHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			chat.hideEmoticonPanel();
		}
	}
}
