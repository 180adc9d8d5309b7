/*
 * Shows the user's messages as a paged, pull-to-refresh list built like the friend feed. initViews
 * finds the views, bindListeners attaches the Message listeners, and initData builds the adapter
 * and loads page 1. loadData requests a page, and MessageListCallback fills items, moves page and
 * the list tag, and switches between the list and the empty tip. A reload from page 1 also clears
 * the unread state and its notifications, and becoming visible with unread messages triggers such
 * a reload. Images wait in pendingImages while the page is hidden.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.MessageAdapter;
import com.ixnodor.model.Message2;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.view.ui.ScroolListView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 消息页面-- 我的消息
 * 
 * 
 */
public class MessageFragment2 extends BaseFragment2 {

	MessageAdapter adapter;
	protected ScroolListView listView;
	/**
	 * Backing list of MessageAdapter; MessageListCallback adds to it or replaces it.
	 */
	protected final ArrayList<Message2> items = new ArrayList<Message2>();

	/**
	 * Next page to request: advanced in loadData and stepped back by MessageListCallback after a
	 * failed load-more.
	 */
	protected int page = 1;
	SwipeRefreshLayout refreshLayout;
	private RelativeLayout tipLayout;

	@Override
	public AbstractFragmentActivity getBaseActivity() {
		return this.getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	// 取FragmentActivity
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_msg_my, parent, false);
	}

	@Override
	public void initData() {

		adapter = new MessageAdapter(context, R.layout.msg_item_praise, items, new MessageImageCallback(this));
		listView.setAdapter(adapter);
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	protected void onViewInflated(View view) {
	}

	@Override
	public void bindListeners() {

		refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
		refreshLayout.setOnLoadListener(new MessageLoadMoreListener(this));
		listView.setScroolListener(new MessageScrollListener(this));
		listView.setOnScrollListener(new MessageAbsScrollListener(this));
	}

	protected void loadData(final boolean append) {
		// Empties the shown list when nobody is logged in.
		if (getMainActivity().getUserManager().getCurrentUser() == null) {
			this.items.clear();
			this.adapter.notifyDataSetChanged();
		}

		// True restarts at page 1 and resets the exhausted tag that MessageLoadMoreListener
		// checks.
		if (append) {
			page = 1;
			listView.setTag("true");
			// A reload from the top clears the unread flag, cancels all notifications posted by
			// this app and broadcasts the new-message action.
			if (ChatUtil.hasUnreadMessage(getMainActivity())) {
				ChatUtil.clearUnreadMessage(getMainActivity());
				NotificationManager mNM = (NotificationManager) getMainActivity().getSystemService(
						Context.NOTIFICATION_SERVICE);
				mNM.cancelAll();
				Intent intentBack = new Intent("com.ixnodor.publish.newmsg.action");
				getMainActivity().sendBroadcast(intentBack);
			}
		}

		// Post-increment: the URL carries the current page and then page moves on, e.g. 1 in the
		// URL leaves page at 2.
		String url = String.format(AppConstants.ApiUrls.myMessageListUrl(), (page++));
		MessageFragment2.this.getHttpClient().get(MessageFragment2.this.getMainActivity(), url,
				new MessageListCallback(this, append));

	}

	/**
	 * Unlike the friend feed, the tip replaces the list instead of appearing beside it.
	 */
	protected void showTip() {
		tipLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

	}

	protected void hideTip() {
		tipLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View parent) {
		listView = (ScroolListView) parent.findViewById(R.id.mmloadMoreListView);
		tipLayout = (RelativeLayout) parent.findViewById(R.id.nodata_tip_layout);
		refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
				R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
	}

	@Override
	public void setUserVisibleHint(boolean visibility) {
		if (visibility) {
			// Unread messages on becoming visible force a reload from page 1, and that reload
			// clears them through loadData.
			if (getMainActivity() != null && ChatUtil.hasUnreadMessage(getMainActivity())) {
				onUserLeave();
			}

			// Images queued while hidden are displayed now that the page is visible.
			flushPendingImages();
		}
		super.setUserVisibleHint(visibility);
	}

	/**
	 * Displays at once when visible; otherwise keeps the latest request per view until
	 * flushPendingImages runs. cacheImage runs either way.
	 */
	void showImage(RecyclingImageView v, ImageRequest req) {
		if (this.getUserVisibleHint()) {
			getMainActivity().getImageLoader().displayImage(req, v);
		} else {
			pendingImages.put(v, req);
		}
		cacheImage(v, req);
	}

	private void flushPendingImages() {
		for (RecyclingImageView v : pendingImages.keySet()) {
			getMainActivity().getImageLoader().displayImage(pendingImages.get(v), v);
		}
		pendingImages.clear();
	}

	/**
	 * Weak keys let discarded views fall out of the queue.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	@Override
	public void onUserLeave() {
		// Starts the spinner and reloads the messages from page 1.
		this.refreshLayout.setRefreshing(true);
		this.loadData(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}
