/*
 * Full-screen page that shows a label's location content in a WebView. initData reads the label
 * from the arguments, builds a URL with the current user and position, enables JavaScript and
 * geolocation, and loads it. Back presses step back through the page history before the host
 * handles them, the back icon leaves via MainActivity, and page scripts can open a user through
 * the JsBridge object.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.util.StoragePaths;

public class LabelLbsFragment extends BaseFragment {

    private WebView webView;
    private Tag label;
    private ImageView backIcon;
    private TextView titleText;

    @Override
    public AbstractFragmentActivity getAbstractActivity() {
        return getMainActivity();
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {

    }

    @Override
    public void onUserLeave() {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {

        // Returns true only when the WebView had history to go back to; otherwise the back key is
        // left to the host.
        boolean intercepted = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                intercepted = true;
            }
        }

        return intercepted;
    }

    @Override
    public HttpClient2 getHttpClient() {
        return null;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.label_detail_lbs, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {

        // Precondition: the arguments must hold a Serializable Tag under "label".
        label = (Tag) getArguments().getSerializable("label");

        titleText.setText(label.name);

        String url = buildLbsUrl();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // The geolocation database is kept in the download directory, and GeolocationChromeClient
        // answers the page's permission prompts.
        settings.setGeolocationDatabasePath(StoragePaths.getDownloadDir().getAbsolutePath());

        webView.loadUrl(url);
    }

    private String buildLbsUrl() {

        User user = getMainActivity().getTplusApp().getCurrentUser();
        double longitude = getMainActivity().getTplusApp().getLongitude();
        double latitude = getMainActivity().getTplusApp().getLatitude();

        // Only the label name is URI-encoded; ids, numbers and the token are inserted as %s
        // formats them, e.g. a longitude of 121.47 becomes "121.47".
        String url = String.format(ApiUrls.base() + "/inner/lbs?userId=%s&key=%s&labelType=%s&labelBrand=%s&labelId=%s&longitude=%s&latitude=%s&token=%s",
                user.itemId, Uri.encode(label.name), label.type, label.brand, label.itemId, longitude, latitude, user.token);

        return url;
    }

    @Override
    protected void onViewInflated(View view) {

    }

    @Override
    public void bindClickListeners() {

        backIcon.setOnClickListener(new BackClickListener6(this));

        webView.setWebViewClient(new LabelLbsWebViewClient(this));

        webView.setWebChromeClient(new GeolocationChromeClient(this));

        // Page scripts reach JsBridge under the name TplusBridge, e.g.
        // TplusBridge.landUserCenterById(id).
        webView.addJavascriptInterface(new JsBridge(), "TplusBridge");
    }

    public class JsBridge {
        // 与js交互时用到的方法，在js里直接调用的
        @JavascriptInterface
        public void landUserCenterById(String userId) {

            // The page-supplied id is passed unchanged to MainActivity.requestUserById.
            getMainActivity().requestUserById(userId);
        }
    }

    @Override
    public void initViews(View view) {

        webView = (WebView) view.findViewById(R.id.label_lbs_web);
        backIcon = (ImageView) view.findViewById(R.id.back_iv);
        titleText = (TextView) view.findViewById(R.id.title_text);
    }
}
