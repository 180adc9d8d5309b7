/*
 * A home pager that lists the feed from attentionAtlasListUrl, building page URLs from pageIndex,
 * with a publish-progress flow added on top of the inherited list. In initData it registers two
 * broadcast receivers. A start broadcast stores the published Preferences and adds a local image
 * entry. An error broadcast removes the uploading item and shows the resend text, whose click
 * listener reads the stored info to retry. The tip layout is shown and hidden together with the
 * empty view, and both receivers are unregistered in onDestroy.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.model.Preferences;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;

public class HomeAttentionFragment extends HomePagerFragment{

	private RelativeLayout contentLayout;
	private TextView tipButton;
	TextView resendingText;
	
	private PublishErrorReceiver publishErrorReceiver;
	private PublishStartReceiver publishStartReceiver;
	
	Preferences publishedInfo;

	
	@Override
	public String nextPageUrl() {
		// Formats the current pageIndex into the URL and then advances it, so successive calls
		// request pages n, n+1 and so on; the URL is also kept in pageParam.
		pageParam = String.format(AppConstants.ApiUrls.attentionAtlasListUrl(), pageIndex++);
		return pageParam;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_home_attention_pager, container, false);
	}
	
	private void registerDeleteReceiver() {
		// 用以失败上传重试
		publishErrorReceiver = new PublishErrorReceiver();
		IntentFilter errFilter = new IntentFilter();
		errFilter.addAction("publish_broadcast_error");
		getActivity().registerReceiver(publishErrorReceiver, errFilter);
	}
	private void initUserHeader() {
		// 用以上传发起
		publishStartReceiver = new PublishStartReceiver();
		IntentFilter startFilter = new IntentFilter();
		startFilter.addAction("publish_broadcast_start");
		getActivity().registerReceiver(publishStartReceiver, startFilter);
	}
	
	@Override
	public void bindListeners() {
		
		// The retry listener reads publishedInfo, which only the start receiver sets, so a retry
		// needs a start broadcast to have arrived first.
		resendingText.setOnClickListener(new RetryClickListener3(this));
		tipButton.setOnClickListener(new PublishTipClickListener(this));

		super.bindListeners();

	}
	@Override
	public void initViews(View view) {
		super.initViews(view);
		setVisibleFlag(true);
		contentLayout = (RelativeLayout) view.findViewById(R.id.tip_lay);
		tipButton = (TextView) view.findViewById(R.id.tip_btn);
		
		
		resendingText = (TextView) view.findViewById(R.id.reSending);
		// 8 is the value of View.GONE, so the resend text starts hidden until an error broadcast
		// arrives.
		resendingText.setVisibility(8);
		
		// Called only for its side effects: pageParam is set and pageIndex advances, and the
		// returned URL is discarded.
		nextPageUrl();
	}
	@Override
	protected void showEmptyView() {
		super.showEmptyView();
		contentLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void hideEmptyView() {
		super.hideEmptyView();
		contentLayout.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void loadPage(boolean isPullLoad) {
		EventLogger.onEvent(getActivity(), "图片列表_关注_"
				+ (isPullLoad ? "下拉刷新" : "上拉刷新"));
		// When a session exists but has no current user, the old list is cleared and redrawn
		// before the load starts.
		if (getMainActivity() != null && getMainActivity().getSession() != null && getMainActivity().getSession().getCurrentUser() == null) {
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		super.loadPage(isPullLoad);
	}
	
	
	
	@Override
	public void onUserLeave() {
		loadUserInfo();
		refreshLayout.setRefreshing(true);
		loadPage(true);
	}

	@Override
	public void initData() {
		registerDeleteReceiver();
		initUserHeader();
		super.initData();
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (publishErrorReceiver != null) {
			getMainActivity().unregisterReceiver(publishErrorReceiver);
		}
		if (publishStartReceiver != null) {
			getMainActivity().unregisterReceiver(publishStartReceiver);
		}
	}
	

	@Override
	protected boolean isUserHome() {
		return true;
	}

	private class PublishStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			publishedInfo =(Preferences) intent
					.getSerializableExtra("info");
			addLocalImage(publishedInfo.getTags());
			resendingText.setVisibility(View.GONE);
		}
	}

	private class PublishErrorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			removeUploadingItem();
			resendingText.setVisibility(View.VISIBLE);
		}
	}
}
