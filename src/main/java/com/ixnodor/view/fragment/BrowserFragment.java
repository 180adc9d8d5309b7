/*
 * Runs an in-app browser: a URL from the arguments, or text typed into the search box, becomes
 * either a page load or a search query in the WebView. The fragment owns the views and the state
 * fields. Helper classes (the WebView client, chrome client, text watcher and editor action
 * listener) each hold a reference to it and update loading, firstLoad, pageTitle and the views
 * directly. Two layouts take turns: browseLayout shows the current URL and refresh control, and
 * inputLayout shows the edit box. Adding a passage hands the current URL and title to the caller's
 * BrowserCallback and then pops the fragment.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.StoragePaths;

/**
 * 网页浏览fragment,加载网页链接
*/
public class BrowserFragment extends BaseFragment implements
		View.OnClickListener {

	WebView webView;

	/**
	 * Creates the fragment with the given arguments and adds it to the takephone_main container
	 * with slide animations. The callback is held in a plain field, not in the bundle.
	 */
	public static void show(final AbstractActivity activity, Bundle bundle,
			BrowserCallback callback) {
		BrowserFragment fragment = new BrowserFragment();
		fragment.setArguments(bundle);
		fragment.callback = callback;
		activity.addFragment(fragment, R.id.takephone_main, R.anim.push_left_in,
				R.anim.push_left_out, R.anim.in_righttoleft,
				R.anim.out_lefttoright);
	}

	BrowserCallback callback;

	/**
	 * BrowserWebViewClient sets loading on page start and clears it on page finish; the refresh
	 * button reads it. firstLoad stays true until the first page finishes.
	 */
	boolean loading, firstLoad = true;
	ImageView addPassageButton, refreshButton, searchingButton, deleteButton,
			backButton, searchButton, loadingIcon;
	TextView displayUrlText;
	ImageView webViewBg;
	RelativeLayout inputLayout, browseLayout;
	EditText contentEdit;
	LinearLayout linearLayout;
	ProgressBar progressBar;
	String pageTitle;

	public interface BrowserCallback {

		/**
		 * Called from the add button with the WebView's current URL and the last received title,
		 * which may be null.
		 */
		void onPassageAdded(String url, String title);
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getTplusActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getTplusActivity().getHttpClient();
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater
				.inflate(R.layout.my_browser, container, false);
		return view;
	}

	@Override
	public void bindViews(View v) {
		webView = (WebView) v.findViewById(R.id.webView);
		webViewBg = (ImageView) v.findViewById(R.id.webView_bg);
		browseLayout = (RelativeLayout) v.findViewById(R.id.browse_layout);
		inputLayout = (RelativeLayout) v.findViewById(R.id.input_layout);
		addPassageButton = (ImageView) v.findViewById(R.id.add_passage);
		backButton = (ImageView) v.findViewById(R.id.iv_back);
		refreshButton = (ImageView) v.findViewById(R.id.iv_refresh);
		loadingIcon = (ImageView) v.findViewById(R.id.iv_loading);
		searchButton = (ImageView) v.findViewById(R.id.iv_search);
		searchingButton = (ImageView) v.findViewById(R.id.iv_searching);
		contentEdit = (EditText) v.findViewById(R.id.et_content);
		displayUrlText = (TextView) v.findViewById(R.id.display_url);
		deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
		linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		progressBar = (ProgressBar) v.findViewById(R.id.pb);
		// Progress values from the chrome client run from 0 to 100, so the max matches them.
		progressBar.setMax(100);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		// Geolocation permission data is stored under the app's download directory.
		settings.setGeolocationDatabasePath(StoragePaths.getDownloadDir().getAbsolutePath());
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		//判断传递过来的url是否有效,无效则显示搜索首页
		Bundle bundle = getArguments();
		// A missing bundle and an empty passageUrl both lead to the search home screen, with no
		// page load.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("passageUrl"))) {
			showSearchHome();
			return;
		}
		String initUrl = bundle.getString("passageUrl");
		if (!TextUtils.isEmpty(initUrl)) {
			contentEdit.setText(initUrl);
			loadUrl(initUrl);
		} else {
			showSearchHome();
		}
	}

	@Override
	protected void onViewReady(View v) {
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		displayUrlText.setOnClickListener(this);
		searchingButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addPassageButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		webViewBg.setOnClickListener(this);
		// Each of these reads the fragment's view fields, which bindViews sets.
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		contentEdit.addTextChangedListener(new SearchTextWatcher2(this));
		contentEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back moves through the WebView history first, and leaves the fragment only when
			// there is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack(); // 后退
			} else {
				getTplusActivity().popFragment();
			}
			break;
		case R.id.iv_refresh:
			// The same button stops a load that is in progress, or reloads a page that has
			// finished.
			if (loading) {
				webView.stopLoading();
			} else {
				webView.reload();
			}
			break;
		case R.id.display_url:
			openSearch();
			break;
		case R.id.iv_searching:
			loadUrl(contentEdit.getText().toString());
			break;
		case R.id.iv_delete:
			contentEdit.setText("");
			hideClearButton();
			break;
		case R.id.add_passage:
			// The URL and title are sent only if a callback was given, but the fragment is popped
			// in either case.
			if (callback != null) {
				callback.onPassageAdded(webView.getUrl(), pageTitle);
			}
			getTplusActivity().popFragment();
			break;
		case R.id.webView_bg:
			// Tapping webViewBg, which openSearch shows, leaves the search input.
			closeSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示浏览界面
	 */
	public void showBrowser() {
		// Browse mode for a loaded page: the search icon gives way to the refresh and loading
		// icons. The visibility checks skip set calls that would change nothing.
		if (browseLayout.getVisibility() != View.VISIBLE) {
			browseLayout.setVisibility(View.VISIBLE);
		}
		if (inputLayout.getVisibility() != View.GONE) {
			inputLayout.setVisibility(View.GONE);
		}
		searchButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示搜索首页界面
	 */
	public void showSearchHome() {
		// Same layout swap as showBrowser, but with only the search icon shown, because no page is
		// loaded.
		if (browseLayout.getVisibility() != View.VISIBLE) {
			browseLayout.setVisibility(View.VISIBLE);
		}
		if (inputLayout.getVisibility() != View.GONE) {
			inputLayout.setVisibility(View.GONE);
		}
		loadingIcon.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载网页链接url
	 * @param url
	 */
	public void loadUrl(String url) {
		// Empty input loads nothing and returns to the search home.
		if (TextUtils.isEmpty(url)) {
			showSearchHome();
			return;
		}
		SpannableString spannableString = new SpannableString(url);
		// 检查url是否是连接(正则表达式)
		if (Linkify.addLinks(spannableString, Linkify.WEB_URLS)) {
			if (url.contains("http://") || url.contains("https://")) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl("http://" + url);
			}
		} else {
			url = "https://www.baidu.com/s?wd=" + Uri.encode(url); // 无效链接则通过百度搜索关键词
			webView.loadUrl(url);
		}
		// Only the search branch rewrites url, so the address text shows what was typed for a link
		// and the full query URL for a search, until onPageStarted replaces it.
		displayUrlText.setText(url);
		showBrowser();
		KeyboardUtils.hideKeyboard(getTplusActivity());

		// While firstLoad is true, each load sets linearLayout's margins to zero; after the first
		// page finishes, this step is skipped.
		if (firstLoad) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout
					.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			linearLayout.setLayoutParams(params);
		}
	}

	private void openSearch() {
		browseLayout.setVisibility(View.GONE);
		// webViewBg is shown over the page while the user types; tapping it calls closeSearch.
		inputLayout.setVisibility(View.VISIBLE);
		webViewBg.setVisibility(View.VISIBLE);
		// Focus goes to contentEdit before showKeyboard, so the keyboard attaches to that field.
		contentEdit.requestFocus();
		showKeyboard();
	}

	public void showKeyboard() {
		InputMethodManager imm = ((InputMethodManager) getTplusActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// SHOW_FORCED asks for the keyboard to stay open until it is hidden explicitly.
		imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Called by SearchTextWatcher2 when the box is empty. It hides the clear icon and disables the
	 * search button, so the button cannot submit an empty query.
	 */
	final void hideClearButton() {
		deleteButton.setVisibility(View.GONE);
		searchingButton.setEnabled(false);
	}

	final void showClearButton() {
		if (deleteButton.getVisibility() != View.VISIBLE) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		if (!searchingButton.isEnabled()) {
			searchingButton.setEnabled(true);
		}
	}

	/**
	 * Hides the keyboard and returns to browse mode. webViewBg stays visible while firstLoad is
	 * true, and is hidden once the first page has finished.
	 */
	private void closeSearch() {
		KeyboardUtils.hideKeyboard(getTplusActivity());
		browseLayout.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		if (!firstLoad) {
			webViewBg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	@Override
	public void onUserLeave() {
	}

	public AbstractActivity getTplusActivity() {
		// Casts the host, so the fragment must be attached to an AbstractActivity.
		return (AbstractActivity) getActivity();
	}
}
