/*
 * Opens a chat with the profile's user from UserCenterFragment, registers a session listener, and
 * saves that user's details through ShareHelper2.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.gotye.api.GotyeUser;
import com.ixnodor.util.ShareHelper2;

class ChatClickListener implements View.OnClickListener {

	final UserCenterFragment owner;

	ChatClickListener(UserCenterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The chat user carries only the itemId and nickname; the profile's other fields go to
		// saveUser below.
		GotyeUser gotuser = new GotyeUser(owner.user.itemId);
		gotuser.setNickname(owner.user.nickname);
		// 建立聊天
		ChatDialogFragment.showChat(owner.getMainActivity(),gotuser, -1);
		ChatDialogFragment.setSessionListener(new ChatSessionListener2(this));
		
		new ShareHelper2(owner.getMainActivity()).saveUser(owner.user.itemId,owner.user.nickname,owner.user.content,owner.user.headUrl,owner.user.cacheKey);
		
	}
}
