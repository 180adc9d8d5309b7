/*
 * Sends whatever is typed when the keyboard's action key fires, for any action id, then empties
 * the box; returning true consumes the action.
 */
package com.ixnodor.view.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class InputEditorActionListener implements TextView.OnEditorActionListener {
	final ChatDialogFragment chat;

	InputEditorActionListener(ChatDialogFragment chat) {
		this.chat = chat;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString();
		chat.sendText(text);
		chat.inputEdit.setText("");
		return true;
	}

}
