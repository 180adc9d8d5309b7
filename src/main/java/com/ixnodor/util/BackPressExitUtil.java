/*
 * Provides static Android helpers with no shared state: a double-back-press exit guard, first-run
 * defaults, DES encryption to and from hex text, connectivity checks and a blocking byte download,
 * version-dependent notification icons, a single shared progress dialog, and a timed fake progress
 * driver for a ProcessButton. Of these, only the back-press guard, the dialog helper and the
 * progress driver hold state between calls.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.widget.Toast;

import com.ixnodor.R;

import java.util.Calendar;

public class BackPressExitUtil {

    /**
     * Time of the previous press in epoch milliseconds; starting at 0 makes the first press always
     * fall outside the 1500 ms window.
     */
    private static Long lastBackTime = 0L;

    private static int backPressCount = 0;

    /**
     * Finishes the activity on a second back press within 1.5 seconds; otherwise shows a notice.
     */
    public static void onBackPressed(Activity activity) {
        Calendar cal = Calendar.getInstance();

        // A gap over 1500 ms starts a new sequence, so presses at 0 ms and 2000 ms each only show
        // the notice.
        if (cal.getTimeInMillis() - lastBackTime > 1500) {

            backPressCount = 0;
        }
        lastBackTime = Calendar.getInstance().getTimeInMillis();
        // The second press within the window finishes the activity; for example, presses at t=0
        // and t=1000 give counts 0 then 1. A third quick press sees count 2 and shows the notice
        // again.
        if(backPressCount==1){
        	BackPressExitUtil.exitActivity(activity);
        }else {
        	Toast.makeText(activity, activity.getResources().getString(R.string.quit_app_notice), Toast.LENGTH_SHORT).show();
        }
        backPressCount++;
    }

    /**
     * Does nothing.
     *
     * @param activity
     * @param keyCode
     */
    public static void handleBackPressCode(Activity activity, int keyCode) {
    }

    private static void exitActivity(Activity activity) {
        activity.finish();
    }

}
