package com.ixnodor.activity;

import android.view.View;

/**
 * A tap on the chat content area closes the keyboard and the emoticon panel.
 */
class ChatContentClickHandler implements View.OnClickListener {

	final ChatPage chat;

	ChatContentClickHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		chat.hideSoftInput();
		chat.hideEmoticonPanel();
	}
}
