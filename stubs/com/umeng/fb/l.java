// Stand-in for the Umeng feedback SDK's FeedbackAgent under its obfuscated name l. There is no
// feedback service or screen here: opening feedback is recorded (count and time in the shared
// preferences "umeng_feedback_standin") and logged.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class l {

    private final Context context;

    public l(Context context) {
        this.context = context;
    }

    /** startFeedbackActivity */
    public void f() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_feedback_standin", Context.MODE_PRIVATE);
        prefs.edit().putInt("opened", prefs.getInt("opened", 0) + 1)
                .putLong("last_opened", System.currentTimeMillis()).commit();
        Log.i("FeedbackAgent", "feedback opened");
    }
}
