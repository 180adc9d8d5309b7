/*
 * Selects the last message row right away, then posts a follow-up that selects it again once the
 * list has handled pending layout.
 */
package com.ixnodor.view.fragment;

class ChatPageFragment$16 implements Runnable {
	final ChatDialogFragment fragment;

	ChatPageFragment$16(ChatDialogFragment paramChatDialogFragment) {
		fragment = paramChatDialogFragment;
	}

	@Override
	public void run() {
		fragment.messageList.setSelection(fragment.messageList.getAdapter().getCount() - 1);
		// The posted runnable runs on a later turn of the handler's queue, after the list may have
		// added rows.
		fragment.handler.post(new ChatPageFragment$16$1(this));
	}

}
