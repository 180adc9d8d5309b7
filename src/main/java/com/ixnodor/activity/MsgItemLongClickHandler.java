package com.ixnodor.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a message remembers its row for the context menu (MsgContextMenuHandler), which
 * then opens.
 */
class MsgItemLongClickHandler implements AdapterView.OnItemLongClickListener {

	final ChatPage chat;

	MsgItemLongClickHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		chat.selectedIndex = position - chat.msgListView.getHeaderViewsCount();
		return false;
	}
}
