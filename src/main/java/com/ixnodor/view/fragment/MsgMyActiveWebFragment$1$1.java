package com.ixnodor.view.fragment;

class MsgMyActiveWebFragment$1$1 implements Runnable {
	final WebRefreshListener parent;

	MsgMyActiveWebFragment$1$1(WebRefreshListener paramWebRefreshListener) {
		parent = paramWebRefreshListener;
	}

	public void run() {
		// Stops the refresh indicator on the fragment's pull-to-refresh web view.
		parent.outer.pullRefresh.onRefreshComplete();
	}
}
