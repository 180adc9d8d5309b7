/*
 * Shows a message page in a pull-to-refresh WebView. initViews enables JavaScript and zoom and
 * installs a JsBridge that acts as the WebViewClient and is exposed to scripts as "Tplus". The
 * bridge is given the handler, whose WebMessageHandler routes messages to requestMessage or
 * requestDetail. initData loads the message URL built from the logged-in user's token and session
 * id. WebProgressClient drives the progress bar, and WebRefreshListener reloads the page.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.JsBridge;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.NetworkUtil;
import com.ixnodor.view.pulltorefresh.PullToRefreshWebView;

public class WebFragment extends BaseFragment2 {

	ProgressBar progressBar;
	PullToRefreshWebView pullRefresh;
	private WebView webView;
	private JsBridge jsBridge;
	/**
	 * Created with the fragment, so it exists before initViews passes it to JsBridge.
	 */
	Handler handler = new WebMessageHandler(this);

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
		return layoutInflater.inflate(R.layout.fg_msg_my_web, parent, false);
	}

	@Override
	public void initData() {
		User user = getMainActivity().getUserManager().getCurrentUser();
		// With no logged-in user nothing is loaded and the WebView stays blank.
		if (user != null) {
			loadUrl(String.format(AppConstants.MessageApi.messageUrl(), user.token, user.sessionId));
		}
	}

	@Override
	protected void onViewInflated(View view) {
	}

	@Override
	public void bindListeners() {

		pullRefresh.setOnRefreshListener(new WebRefreshListener(this));
	}

	@Override
	public void initViews(View parent) {
		progressBar = (ProgressBar) parent.findViewById(R.id.mmprogressBar1);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		if ((NetworkUtil.isMobileConnected(this.context)) && (!TextUtils.isEmpty(Proxy.getHost(this.context)))) {
		}
		pullRefresh = (PullToRefreshWebView) parent.findViewById(R.id.mywebview);
		webView = pullRefresh.getRefreshableView();
		webView.setScrollBarStyle(0);
		// Downloads are not handled in the WebView; the URL is handed to any app that can view it.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				startActivity(intent);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// One bridge object is both the WebViewClient and the script interface, so it sees both
		// page navigation and script calls.
		jsBridge = new JsBridge(handler);
		webView.setWebViewClient(jsBridge);
		webView.addJavascriptInterface(jsBridge, "Tplus");

		webView.setWebChromeClient(new WebProgressClient(this));

	}

	public void loadUrl(String url) {
		// The WebView is null until initViews has run, and calls before that are ignored. Showing
		// the bar here lets WebProgressClient hide it once progress reaches 80.
		if (this.webView != null) {
			this.progressBar.setVisibility(View.VISIBLE);
			this.webView.loadUrl(url);
		}
	}

	@Override
	public void setUserVisibleHint(boolean visibility) {
		super.setUserVisibleHint(visibility);
	}

	public void reloadWeb() {
		if (this.webView != null) {
			try {
				// clearView blanks the current content before the reload; any exception is printed
				// instead of thrown, so a pull-to-refresh cannot crash the fragment.
				this.webView.clearView();
				this.webView.reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Teardown failures, Error subclasses included, are caught and printed, so super.onDestroy
		// still runs.
		try {
			this.webView.setVisibility(View.GONE);
			this.webView.getSettings().setBuiltInZoomControls(false);
			this.webView.clearView();
			this.webView.removeAllViewsInLayout();
			this.webView.destroy();
			this.webView.stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	void requestDetail(String url) {
		RequestParams params = new RequestParams();
		// The received string is sent as the id parameter of the atlas request, and
		// ItemListCallback handles the response.
		params.put("id", url);
		getHttpClient().get(this.context, AppConstants.ApiUrls.atlasGetUrl(), params, new ItemListCallback(this));
	}

	final void requestMessage(String url) {
		RequestParams params = new RequestParams();
		// Same pattern against the info endpoint, with ItemCallback handling the response.
		params.put("id", url);
		this.getMainActivity().getHttpClient()
				.get(this.getMainActivity(), AppConstants.ApiUrls.infoUrl(), params, new ItemCallback(this));

	}

	@Override
	public void onUserLeave() {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}
