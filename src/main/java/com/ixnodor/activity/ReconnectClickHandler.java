package com.ixnodor.activity;

import android.content.Intent;
import android.view.View;

import com.ixnodor.service.GotyeService;

/**
 * The "reconnect" bar logs in to the IM server again through GotyeService.
 */
class ReconnectClickHandler implements View.OnClickListener {

	final ChatPage chat;

	ReconnectClickHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(chat, GotyeService.class);
		intent.setAction("gotyeim.login");
		chat.startService(intent);
	}
}
