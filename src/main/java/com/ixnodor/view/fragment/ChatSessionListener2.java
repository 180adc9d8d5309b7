package com.ixnodor.view.fragment;

import android.view.View;

/**
 * Hides the owner's private-letter button for the length of a chat session and shows it again when the
 * session ends.
 */
class ChatSessionListener2 implements ChatDialogFragment.ChatSessionListener {
	final ChatClickListener owner;

	ChatSessionListener2(ChatClickListener f) {
		owner = f;
	}

	@Override
	public void onSessionStart() {
		owner.owner.privateLetterButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSessionEnd() {
		owner.owner.privateLetterButton.setVisibility(View.VISIBLE);
	}
}
