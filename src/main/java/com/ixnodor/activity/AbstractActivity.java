package com.ixnodor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.cache.ImageLoader;
import com.hike.libary.http.HttpClient2;

/**
 * Base of the app's own activities (Main, Login, Camera, Crop, Publish, Preview, MyWebView,
 * MultipleImgPicker, ChatPage). It adds to the library base the other names the pages use for
 * the same client, loader and fragment moves, a loading dialog, and the logged-in session, which
 * the application holds.
 */
public abstract class AbstractActivity extends AbstractFragmentActivity {

	/** This activity, set before the init steps run. */
	public Context activityContext;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}

	// ---- session: the application keeps the logged-in user and the location

	public TplusApplication getTplusApp() {
		return TplusApplication.getInstance();
	}

	public TplusApplication getApp() {
		return getTplusApp();
	}

	public TplusApplication getSession() {
		return getTplusApp();
	}

	public TplusApplication getUserSession() {
		return getTplusApp();
	}

	public TplusApplication getUserManager() {
		return getTplusApp();
	}

	public TplusApplication getAccountManager() {
		return getTplusApp();
	}

	public TplusApplication getUserDataManager() {
		return getTplusApp();
	}

	// ---- the application's one client and loader, under the other names

	public HttpClient2 getApiClient() {
		return getHttpClient();
	}

	public HttpClient2 getHttpHelper() {
		return getHttpClient();
	}

	public HttpClient2 getHttpManager() {
		return getHttpClient();
	}

	public HttpClient2 getAsyncHttpClient() {
		return getHttpClient();
	}

	/** The client, for its headers. */
	public HttpClient2 getHttpConfig() {
		return getHttpClient();
	}

	public ImageLoader getThumbnailLoader() {
		return getImageLoader();
	}

	public ImageLoader getThumbnailFetcher() {
		return getImageLoader();
	}

	public ImageLoader getCropImageLoader() {
		return getImageLoader();
	}

	/** Edge in pixels of a full-width list image: the screen width. */
	public int getImageSize() {
		return getScreenWidth();
	}

	// ---- fragment moves under the other names

	public void openFragment(Fragment fragment, int containerId) {
		addFragment(fragment, containerId);
	}

	public void openFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
		addFragment(fragment, containerId, enter, exit, popEnter, popExit);
	}

	public void pushFragment(Fragment fragment, int containerId) {
		addFragment(fragment, containerId);
	}

	public void pushFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
		addFragment(fragment, containerId, enter, exit, popEnter, popExit);
	}

	public void showFragmentWithAnim(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
		showFragment(fragment, containerId, enter, exit, popEnter, popExit);
	}

	public void showFragmentInContainer(Fragment fragment, int containerId) {
		showFragment(fragment, containerId);
	}

	/** Adds a tab page into getContainerId() without the back stack, hiding the tab pages shown there. */
	public void addTabFragment(Fragment fragment) {
		noteFragmentAdded();
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment shown : getSupportFragmentManager().getFragments()) {
			if (shown != null && shown.getId() == getContainerId() && !shown.isHidden()) {
				ft.hide(shown);
			}
		}
		ft.add(getContainerId(), fragment, fragment.getClass().getName()).commitAllowingStateLoss();
	}

	/** Clears the back stack, so that the next page goes on top of the root page. */
	public void prepareFragmentSwitch() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void popBackStack() {
		popFragment();
	}

	/** Closes the sticker panel page. */
	public void hideStickerPanel() {
		popFragment();
	}

	// ---- loading dialog

	public void showLoadingDialog() {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void dismissProgress() {
		dismissLoadingDialog();
	}
}
