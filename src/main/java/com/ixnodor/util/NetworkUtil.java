/*
 * Answers connectivity questions through ConnectivityManager and downloads a URL's body into
 * memory. The check methods differ: isNetworkAvailable looks at the active network and accepts one
 * that is still connecting, while the Wi-Fi and mobile checks query each network type and need a
 * full connection. downloadBytes blocks the calling thread until the body is read or a timeout
 * occurs.
 */
package com.ixnodor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtil {

	//network type
	public static final String NETWORK_DISABLED = "DISABLED";
	
	/**
	 * Network type labels; the methods shown here return booleans and don't use these labels.
	 */
	public static final String NETWORK_WIFI = "WIFI";
	public static final String NETWORK_MOBILE = "MOBILE";

	public static final String NETWORK_CMWAP = "CMWAP";
	public static final String NETWORK_UNIWAP= "UNIWAP";
	public static final String NETWORK_CTWAP = "CTWAP";
	public static final String NETWORK_GPRS = "GPRS";
	public static final String NETWORK_OTHER= "OTHR";

	/**
	 * Content URI of the telephony provider's preferred access point.
	 */
	public static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network (for example, airplane mode) gives false, and a network that is
        // still connecting counts as available.
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
    }

    public static boolean isAnyNetworkConnected(Context context) {
        // Only Wi-Fi and mobile networks are checked, so an Ethernet or VPN-only link gives false
        // here.
        return isWifiConnected(context) || isMobileConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        boolean connected = false;

        // Any exception, including a missing system service, is printed and the method returns
        // false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if(wifiNetworkInfo != null) {
                if(wifiNetworkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public static boolean isMobileConnected(Context context) {
        boolean connected = false;

        // Works like isWifiConnected, but for the mobile network type.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if(mobileNetworkInfo != null) {
                if(mobileNetworkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

	/**
	 * Returns the full response body, or null on a bad URL, an I/O error, a timeout or a short
	 * read.
	 */
	public static byte[] downloadBytes(String imgUrl) {
		InputStream inputStream = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(imgUrl);
			conn = (HttpURLConnection) url.openConnection();

			// Connecting and each read may each wait up to 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Charset", "UTF-8");

			// getInputStream throws IOException for HTTP error statuses, which leads to a null
			// result.
			inputStream = conn.getInputStream();

			int contentLen = conn.getContentLength();

			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			// Reads in 1 KB chunks until end of stream, so the whole body is held in memory.
			while ((length = inputStream.read(buffer)) != -1) {
				byteOut.write(buffer, 0, length);
			}

			byteOut.flush();

			// A length of -1 means the server sent no length, and any body is accepted. Otherwise
			// the sizes must match: a declared 2048 bytes with 2000 received gives null.
			if(contentLen < 0 || contentLen == byteOut.size()) {
				byte[] imgBytes = byteOut.toByteArray();
				return imgBytes;
			} else {
				return null;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, and close errors are only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
