/*
 * Full-screen web view for the user agreement page. start() passes the URL as an extra, initViews
 * sets up the web view and title bar, and initData loads the URL or finishes when none was given.
 * JavaScript is enabled, and a JsBridge serves both as the page client and as the Android script
 * object, posting to a handler that counts reloads. The title button steps back through page
 * history, while the hardware back key closes the screen.
 */
package com.ixnodor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;
import com.ixnodor.util.NetworkUtil;

import java.io.File;

public class UserAgreementActivity extends AbstractFragmentActivity {
    public static final int FLAG_NEGATIVE_ONE = -1;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    private WebView webView;
    private JsBridge webClient;
    ProgressBar progressBar;
    private ImageButton backButton;
    private TextView titleView;
    private String url = null;

    /**
     * Incremented by UserAgreementMessageHandler for each message whose what equals FLAG_ZERO.
     */
    public int reloadCount = 0;
    /**
     * Counts the in-page back steps taken by goBack.
     */
    public int backCount = 0;

    /**
     * Created with the activity, so the JsBridge built in initViews can post to it.
     */
    Handler handler = new UserAgreementMessageHandler(UserAgreementActivity.this);

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.tplus_useragree_webview);
        if (NetworkUtil.isMobileConnected(context)) {
            String apn = Proxy.getHost(context);
            if ((!TextUtils.isEmpty(apn))) {
            }
        }

        webView = (WebView) findViewById(R.id.mywebview);
        progressBar = (ProgressBar) findViewById(R.id.wbloading);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new AgreementDownloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // One JsBridge instance is both the WebViewClient and the object exposed to page scripts
        // as Android, so both paths share that instance and its handler.
        webClient = new JsBridge(handler);

        webView.setWebViewClient(webClient);
        webView.addJavascriptInterface(webClient, "Android");

        webView.setWebChromeClient(new UserAgreementChromeClient(UserAgreementActivity.this));

        backButton = (ImageButton) findViewById(R.id.title_left);
        backButton.setImageResource(R.drawable.top_back_iv);
        backButton.setOnClickListener(new BackClickListener());
        titleView = (TextView) findViewById(R.id.title_txt);
        titleView.setText("用户协议及隐私条款");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void loadUrl(String url) {
        // The call is ignored while the web view has not been created yet.
        if (webView != null)
            webView.loadUrl(url);
    }

    /**
     * Returns true after stepping back in page history; with no history, it finishes the activity
     * and returns false.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            backCount++;
            webView.goBack();
            return true;
        } else {
            finish();
        }
        return false;
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    goBack();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts, and it closes the screen directly instead
        // of going back in page history as the title button does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown hides the view, turns off zoom controls, clears and detaches its content, then
        // destroys it. Errors are caught too, so super.onDestroy is still reached.
        try {
            webView.setVisibility(View.GONE);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.clearView();
            webView.removeAllViewsInLayout();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void reload() {
        if (null != webView) {
            try {
                // Failures while reloading are printed and otherwise ignored.
                webView.clearView();
                webView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // A missing or empty url closes the screen before anything loads.
        if (url == null || url.equals("")) {
            finish();
            return;
        }
        loadUrl(url);
    }

    @Override
    protected void onBeforeInit() {
    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    public File getCacheDir() {
        return null;
    }
}
