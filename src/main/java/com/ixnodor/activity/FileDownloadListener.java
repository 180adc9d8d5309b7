/*
 * Hands a WebView download request to whatever app opens an ACTION_VIEW of its url, instead of
 * downloading inside the page.
 */
package com.ixnodor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the page is handed to the system (browser or download app).
 */
class FileDownloadListener implements DownloadListener {

    final Activity activity;

    FileDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // Only the url is used; the user agent, content disposition, mime type and length are
        // ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no installed app can open the url, the exception is printed and the download is
        // dropped.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
