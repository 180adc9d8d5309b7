/*
 * Second pass of the jump to the newest chat message, run one handler turn after the first pass.
 */
package com.ixnodor.view.fragment;

class ChatPageFragment$16$1 implements Runnable {
	final ChatPageFragment$16 parent;

	ChatPageFragment$16$1(ChatPageFragment$16 paramChatPageFragment$16) {
		parent = paramChatPageFragment$16;
	}

	@Override
	public void run() {
		// Clearing focus first stops a focused row from pulling the selection back before it moves
		// to the last adapter position.
		parent.fragment.messageList.clearFocus();
		parent.fragment.messageList.setSelection(parent.fragment.messageList.getAdapter().getCount() - 1);
	}
}
