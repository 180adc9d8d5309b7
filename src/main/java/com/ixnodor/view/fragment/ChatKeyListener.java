/*
 * Handles the dialog's back key. While the keyboard is up, a press only clears input focus and
 * lets the event through; otherwise it closes the chat once with the mode-0 animation and consumes
 * the key.
 */
package com.ixnodor.view.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixnodor.util.KeyboardUtils;

class ChatKeyListener implements DialogInterface.OnKeyListener {
	final ChatDialogFragment chat;

	ChatKeyListener(ChatDialogFragment chat) {
		this.chat = chat;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (KeyboardUtils.isKeyboardActive(chat.getHostActivity(), chat.inputEdit))
				chat.inputEdit.clearFocus();
			else {
				if (chat.canAnimate) {
					chat.canAnimate = false;
					chat.animateClose(0);
				}

				return true;
			}
		}

		return false;
	}
}
