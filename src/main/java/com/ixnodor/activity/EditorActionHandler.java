/*
 * Turns the chat input's editor action into a sent message. Either the soft keyboard's send action
 * or a hardware enter key-down sends the field's current text and then empties the field.
 */
package com.ixnodor.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send (or enter) key sends the typed text and clears the input.
 */
class EditorActionHandler implements TextView.OnEditorActionListener {

	final ChatPage chat;

	EditorActionHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for soft-keyboard actions, hence the null check. Only the key-down
		// half of an enter press counts.
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEND || enter) {
			chat.sendTextMessage(chat.messageInput.getText().toString());
			chat.messageInput.setText("");
			return true;
		}
		return false;
	}
}
