/*
 * Web chrome client for LabelLbsFragment's WebView that answers every geolocation prompt by
 * granting access to the requesting origin without remembering the choice.
 */
package com.ixnodor.view.fragment;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class GeolocationChromeClient extends WebChromeClient {

    final LabelLbsFragment fragment;

    GeolocationChromeClient(LabelLbsFragment labelLbsFragment) {

        this.fragment = labelLbsFragment;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // 这种方式访问的都放行
        callback.invoke(origin, true, false);
        // The base handler runs only after the permission has already been granted above.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
