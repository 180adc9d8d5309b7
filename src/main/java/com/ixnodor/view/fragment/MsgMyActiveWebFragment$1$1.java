package com.ixnodor.view.fragment;

class MsgMyActiveWebFragment$1$1 implements Runnable {
	final WebRefreshListener parent;

	MsgMyActiveWebFragment$1$1(WebRefreshListener paramWebRefreshListener) {
		parent = paramWebRefreshListener;
	}

	public void run() {
		// Stops the refresh indicator on refreshView, reached through the listener's parent.
		parent.parent.refreshView.stopRefresh();
	}
}
