/*
 * When the input gains focus, scrolls the chat to its last message and closes the emoticon panel;
 * losing focus does nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
	final ChatDialogFragment chat;

	InputFocusListener(ChatDialogFragment chat) {
		this.chat = chat;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			chat.scrollToBottom();
			chat.hideEmoticons();
		}

	}
}
