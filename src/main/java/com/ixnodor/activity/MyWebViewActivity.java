/*
 * Shows the page named by the url extra in a WebView with JavaScript, zoom and wide viewport
 * enabled. One JsBridge, built on the message handler, serves as both the WebViewClient and a
 * JavaScript interface named Android. The title-bar back button steps through page history or
 * closes the screen, while the share button opens a bottom popup grid whose positions map to
 * ShareHelper methods. On recreation and on each new intent, the intent goes to
 * shareHelper.weiboShareApi, and callback a shows a toast for the response.
 */
package com.ixnodor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.adapter.IconGridAdapter;
import com.ixnodor.model.ShareContent;
import com.ixnodor.util.NetworkUtil;
import com.ixnodor.util.ShareHelper;

public class MyWebViewActivity extends AbstractActivity implements
		com.sina.weibo.sdk.api.share.f.b {
	WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	/**
	 * Replaced by each showSharePopup call and dismissed by ShareItemClickListener before it
	 * shares.
	 */
	public PopupWindow sharePopup;
	LinearLayout shareLayout;
	private ImageButton backButton, shareButton;
	private ShareHelper shareHelper;
	/**
	 * Set once in initData; loading and in-page navigation do not change it.
	 */
	private String url = null;
	/**
	 * FLAG_ZERO and FLAG_ONE are compared with share grid positions in ShareItemClickListener.
	 */
	public static final int FLAG_ONE = 1;
	public static final int FLAG_ZERO = 0;
	public static final int FLAG_NEGATIVE_ONE = -1;
	public int loadCount=0; 
	/**
	 * Incremented by goBack each time it steps back in history.
	 */
	public int backCount=0; 
 
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, MyWebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Built at field initialisation, so it already exists when initViews hands it to JsBridge.
	 */
	Handler handler = new WebViewMessageHandler(this); 
	private JsBridge webViewClient;

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		// A missing or empty url closes the screen without loading anything.
		if (url == null || url.equals("")) {
			this.finish();
			return;
		}
		// loadUrl is a no-op until initViews has assigned webView.
		loadUrl(url);
	}

	@Override
	protected void onBeforeInit() {

	}

	@Override
	protected void onAfterInit() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// shareHelper is created here and used by onNewIntent and the share listeners, so it must
		// exist before either runs.
		shareHelper = new ShareHelper(this);
		if (savedInstanceState != null) {
			shareHelper.weiboShareApi.a(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHelper.weiboShareApi.a(intent, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		setContentView(R.layout.tplus_webview);
		if (NetworkUtil.isMobileConnected(context)&&!TextUtils.isEmpty(Proxy.getHost(context))) {
			
		}
		webView = (WebView) findViewById(R.id.mywebview);
		titleView = (TextView) findViewById(R.id.title_txt);
		shareLayout = (LinearLayout)findViewById(R.id.share_layout_bg);
		progressBar = (ProgressBar)findViewById(R.id.wbloading);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		webView.setDownloadListener(new FileDownloadListener(this));  
		webView.getSettings().setJavaScriptEnabled(true); 
		//support zoom loading 
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// The same JsBridge instance handles page navigation and is exposed to page scripts under
		// the name Android.
		webViewClient = new JsBridge(handler);
		webView.setWebViewClient(webViewClient);  
		webView.addJavascriptInterface(webViewClient, "Android");
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		backButton = (ImageButton)findViewById(R.id.wbvpre);
	    shareButton = (ImageButton)findViewById(R.id.wbshare);	    
	    // Two separate instances of one listener type, which switches on view id.
	    backButton.setOnClickListener(new ShareButtonClickListener());
	    shareButton.setOnClickListener(new ShareButtonClickListener());
	}

	@Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void loadUrl(String url) {
		if (webView == null) {
			return;
		}
		webView.loadUrl(url);
	}

	/**
	 * Returns true after stepping back and counting it in backCount; with no history it finishes
	 * the activity and returns false.
	 */
	public boolean goBack() {
		if (webView.canGoBack()) {
			backCount++;
			webView.goBack(); 
			return true;
		} else {
			this.finish();
			return false;
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down closes the screen, skipping WebView history; repeats from a
		// held key go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		// Any Exception or Error during teardown, including a null webView, is only logged, so
		// super.onDestroy always runs.
		try{
			webView.setVisibility(View.GONE);
			webView.getSettings().setBuiltInZoomControls(false);
	        webView.clearView(); 
	        webView.removeAllViewsInLayout();
	        webView.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void reload() {
		if (webView == null) {
			return;
		}
		// Clears the current view before reloading; exceptions are only logged.
		try {
			webView.clearView();
			webView.reload(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSharePopup() {
        // The icon and name arrays are index-aligned, and their order fixes the grid positions: 0
        // shareToWeibo, 1 shareToWeChat with 0, 2 shareToQQ, 3 shareToWeChat with 1, 4
        // shareToQzone.
        View contentView = LayoutInflater.from(this).inflate(R.layout.fg_share_pager_popview, null);
        // 设置按钮的点击事件
        int[] arrays = { R.drawable.share_to_sina,
                R.drawable.share_to_pengyou, R.drawable.share_to_qq,
                R.drawable.share_to_weixin,R.drawable.share_to_qzone};
        String[] names = { "新浪微博", "朋友圈", "QQ好友", "微信","QQ空间"};
        GridView shareGridView = (GridView) contentView.findViewById(R.id.share_gridview);
        TextView reportView = (TextView) contentView.findViewById(R.id.report_txt);
        TextView cancelView = (TextView) contentView.findViewById(R.id.cancel_txt);
        IconGridAdapter iconGridAdapter = new IconGridAdapter(this, arrays, names);
        shareGridView.setAdapter(iconGridAdapter);
        
        shareGridView.setOnItemClickListener(new ShareItemClickListener());
        
        // On older Android versions a PopupWindow without a background drawable does not dismiss
        // on outside touch, hence the transparent bitmap set below.
        sharePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(true); 
        sharePopup.setFocusable(true);
        //半透明
        shareLayout.setVisibility(View.VISIBLE);
        sharePopup.setAnimationStyle(R.style.ShareAnim);
        
        sharePopup.setOnDismissListener(new PopupDismissListener(this));
        Bitmap bitmap = BitmapUtil.decodeResource(context, R.drawable.transparent_bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        sharePopup.setBackgroundDrawable(drawable);
        sharePopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        reportView.setOnClickListener(new ReportSubmitClickListener(this));
        cancelView.setOnClickListener(new PopupCancelClickListener(this));
                
    }

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public void a(com.sina.weibo.sdk.api.share.c baseResponse) {
		// Switches on field b: 1 shows the canceled toast, 2 the failed toast with field c
		// appended after "Error Message: ", 0 the success toast; any other value shows nothing.
		switch (baseResponse.b) {
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this,
					getString(R.string.weibosdk_demo_toast_share_failed)
							+ "Error Message: "
							+ baseResponse.c, Toast.LENGTH_LONG)
					.show();
			break;
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/** ***************分享*************** */
	class ShareItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Decoded once per listener, so once per popup shown. Positions 0, 1 and 3 need it and do
		 * nothing when decoding returned null, while 2 and 4 share without it.
		 */
		private Bitmap icon;
		public ShareItemClickListener(){
			icon = BitmapUtil.decodeResource(context, R.drawable.ic_launcher);
		}
        @Override
        public void onItemClick(AdapterView<?> parent,View view,int position,long id) {            
            sharePopup.dismiss();
            // Built from the current page title but the url field, so after in-page navigation the
            // shared link is still the first loaded url.
            ShareContent shareContent = ShareContent.create( "来自Tplus", webView.getTitle(), url, url);
            if (position == FLAG_ZERO) {
                if (icon != null) {
                	shareHelper.shareToWeibo(shareContent, icon);	
                }
            } else if (position == FLAG_ONE) {
                if (icon != null) {
                	shareHelper.shareToWeChat(0, shareContent, icon);	
                }
            } else if (position == 2) {
            	shareHelper.shareToQQ( shareContent);               
            } else if (position == 3) {
                if (icon != null) {
                	shareHelper.shareToWeChat(1, shareContent, icon);	
                }
            } else if (position == 4) {
            	shareHelper.shareToQzone(shareContent);
            } else if (position == 5) {
                Toast.makeText(MyWebViewActivity.this, "举报成功", Toast.LENGTH_LONG).show();
            }
            
        }
    }
	
	
	class ShareButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // wbvpre goes back via goBack, wbshare opens the share popup, and any other id is
            // ignored.
            switch(view.getId()) {
            case R.id.wbvpre:
                goBack();
                break;
            case R.id.wbshare:
                showSharePopup();
                break;
            }
        }
    }
}
