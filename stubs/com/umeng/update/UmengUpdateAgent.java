// Stand-in for the Umeng update SDK's UmengUpdateAgent (obfuscated method names). There is no
// update server here: every check answers "no update" (status 1) to the listener set at the time
// of the answer, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static d listener;
    private static boolean autoPopup = true;

    /** update: checks for a newer version. */
    public static void c(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                d l = listener;
                if (l != null) {
                    l.a(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** setUpdateAutoPopup */
    public static void c(boolean popup) {
        autoPopup = popup;
    }

    /** setUpdateListener */
    public static void a(d updateListener) {
        listener = updateListener;
    }

    /** showUpdateDialog: there is never an update to show here. */
    public static void a(Context context, h updateInfo) {
    }
}
