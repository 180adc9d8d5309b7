// Stand-in for TuSDK's org.lasque.tusdk.core.TuSdkContext: sizes and the app's resources by name.
package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class TuSdkContext {

    static Context context;

    public static int dip2px(float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    /** The app's string resource of that name, or the name itself when there is none. */
    public static String getString(String key) {
        int id = context == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /** The app's drawable of that name with its bounds set to its size, or null when there is none. */
    public static Drawable getDrawable(String key) {
        int id = context == null ? 0 : context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
