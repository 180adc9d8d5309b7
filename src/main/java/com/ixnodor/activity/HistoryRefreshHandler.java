package com.ixnodor.activity;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * Pulling the list down asks the IM SDK for older messages of the chat target; onGetMessageList then
 * shows them and stops the spinner.
 */
class HistoryRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {

	final ChatPage chat;

	HistoryRefreshHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public void onRefresh() {
		if (chat.targetUser != null) {
			chat.api.getMessageList(chat.targetUser, true);
		} else if (chat.targetRoom != null) {
			chat.api.getMessageList(chat.targetRoom, true);
		} else if (chat.targetGroup != null) {
			chat.api.getMessageList(chat.targetGroup, true);
		} else {
			chat.refreshLayout.setRefreshing(false);
		}
	}
}
