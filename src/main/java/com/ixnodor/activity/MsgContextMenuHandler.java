/*
 * Builds the context menu for the message row picked by a long press, reading chat.selectedIndex
 * as set by MsgItemLongClickHandler. A message with text gets a copy item. Any valid row gets a
 * delete item that removes the message through the SDK and rebinds the adapter without it.
 */
package com.ixnodor.activity;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.gotye.api.GotyeMessage;

/**
 * Context menu of a message: "复制" copies a text message, "删除" deletes the message from the chat.
 */
class MsgContextMenuHandler implements View.OnCreateContextMenuListener {

	final ChatPage chat;

	MsgContextMenuHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// An index outside the adapter leaves the menu empty. For example, a long press on a
		// single header row gives 0 - 1 = -1.
		if (chat.messageAdapter == null || chat.selectedIndex < 0
				|| chat.selectedIndex >= chat.messageAdapter.getCount()) {
			return;
		}
		final GotyeMessage message = (GotyeMessage) chat.messageAdapter.getItem(chat.selectedIndex);
		if (message.getText() != null && message.getText().length() > 0) {
			menu.add(0, 0, 0, "复制").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat
							.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(android.content.ClipData.newPlainText("message", message.getText()));
					return true;
				}
			});
		}
		menu.add(0, 1, 1, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				chat.api.deleteMessage(message);
				// A new list is built rather than editing the adapter's list. Entries are compared
				// by identity (!=), so only this exact object is dropped, even if another message
				// is equal to it.
				java.util.List<GotyeMessage> rest = new java.util.ArrayList<GotyeMessage>();
				for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
					GotyeMessage m = (GotyeMessage) chat.messageAdapter.getItem(i);
					if (m != message) {
						rest.add(m);
					}
				}
				chat.messageAdapter.setMessages(rest);
				return true;
			}
		});
	}
}
