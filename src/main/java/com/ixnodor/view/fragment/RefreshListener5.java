/*
 * Handles pull-to-refresh on the message tab. It reloads the chat session list and requests the
 * newest system message again.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener5 implements SwipeRefreshLayout.OnRefreshListener {
    final MessageFragment3 owner;
    RefreshListener5(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshSessions();
        owner.loadSysMsg();
    }
}
