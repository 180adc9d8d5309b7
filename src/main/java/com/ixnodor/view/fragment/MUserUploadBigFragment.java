/*
 * Paged list fragment showing a user's uploads, built on BaseFragment's list, refresh layout and
 * paging. Arguments from newInstance supply the user id and the upload type, and nextPageUrl turns
 * the id and pageIndex into the request URL. A FRESH_ACTION broadcast calls onUserLeave; its
 * receiver is registered on resume and unregistered in onDestroy. The empty-state hooks switch
 * between the list and the no-data layout, and touches go to HeaderScrollHelper.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnodor.R;
import com.ixnodor.util.api.UrlBuilder;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHelper;

public class MUserUploadBigFragment extends BaseFragment {
	/**
	 * Action that a sender broadcasts to make this fragment call onUserLeave.
	 */
	public static final String FRESH_ACTION = "myupload-fresh";

	private String userId = null;
	private RelativeLayout noDataLayout;
	private String uploadType = null;
	private ReceiveBroadCast receiver;
	private HeaderScrollHelper touchHelper = new HeaderScrollHelper();

	public static MUserUploadBigFragment newInstance(String uid, String type, int index) {
		MUserUploadBigFragment f = new MUserUploadBigFragment();
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("type", type);
		args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public String nextPageUrl() {
		// The arguments are user id, page and a page size of 10. Because pageIndex is post-incremented,
		// each call requests the current page and advances it, so every call fetches a new page.
		return String.format(UrlBuilder.getUserUploadUrl(), userId, pageIndex++, 10);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// userId is read before super.onActivityCreated runs, so it is already set when the base
		// class continues.
		Bundle args = getArguments();
		if (args != null)
			userId = args.getString("uid");

		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_usercenter_upload_big_pager, container, false);
	}

	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);

		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_tip_layout);

		Bundle args = getArguments();
		if (args != null)
			uploadType = args.getString("type");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		// The receiver is registered on the first resume only and kept in receiver for onDestroy.
		if (receiver == null) {
			receiver = new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(FRESH_ACTION);
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onScrollStateChanged2(int offset) {
		super.onScrollStateChanged2(offset);
		// Pins position 1 at the given offset when the offset is nonzero or the list sits above
		// it; for example, offset 0 with first visible position 3 leaves the list alone.
		if (offset != 0 || listView.getFirstVisiblePosition() < 1)
			listView.setSelectionFromTop(1, offset);
	}

	@Override
	protected void hideEmptyView() {
		// noDataLayout is assigned in onViewCreated, so these hooks must not run before it; only
		// one of it and listView is shown.
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		super.hideEmptyView();
	}

	@Override
	protected void showEmptyView() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		super.showEmptyView();
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any FRESH_ACTION broadcast leads to onUserLeave, whatever the intent carries.
			onUserLeave();
		}
	}

	@Override
	public void onDestroy() {
		// Errors while unregistering are printed and swallowed, so super.onDestroy still runs.
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch handling is delegated to HeaderScrollHelper, acting on listView.
		return touchHelper.handleTouch(event, listView);
	}

	/**
	 * Always true, so the base class treats this list as refreshable.
	 */
	protected boolean isRefreshable() {
		return true;
	}
}
