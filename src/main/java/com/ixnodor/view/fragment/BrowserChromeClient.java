/*
 * Feeds WebView chrome events back into the owning BrowserFragment: it answers geolocation prompts
 * with a dialog, drives the fragment's progress bar, and stores the page title that the
 * add-passage button later reports. It writes the fragment's package-private fields directly, so
 * it relies on bindViews having set progressBar before any page reports progress.
 */
package com.ixnodor.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

	final BrowserFragment owner;

	BrowserChromeClient(BrowserFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// With no attached activity there is nothing to host a dialog, so the request is refused
		// at once. Below, the allow, deny and cancel paths each call invoke once, always with
		// retain set to false, so the WebView asks again on the next request.
		if (owner.getActivity() == null) {
			callback.invoke(origin, false, false);
			return;
		}
		// 询问用户是否允许网页使用webview的geolocation属性
		new AlertDialog.Builder(owner.getActivity())
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden. Any lower value shows it again and sets its progress, which
		// fits the max of 100 set in bindViews.
		if (newProgress == 100) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			if (owner.progressBar.getVisibility() != View.VISIBLE) {
				owner.progressBar.setVisibility(View.VISIBLE);
			}
			owner.progressBar.setProgress(newProgress);//设置页面加载进度
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Kept for the add-passage callback; it stays null until the first title arrives.
		owner.pageTitle = title;
	}

}
