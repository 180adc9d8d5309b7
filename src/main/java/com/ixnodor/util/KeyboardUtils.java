/*
 * Shows and hides the soft keyboard through InputMethodManager, either for a given view or, when
 * the view is null, for whatever view currently has focus.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == view) {
            // toggleSoftInput flips the current keyboard state, so when the keyboard is already
            // open this call hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == view) {
            // The null-view path casts context to Activity, so it needs an Activity context.
            View focus = ((Activity) context).getCurrentFocus();
            if (null != focus) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            // Focus is cleared first, so the view does not stay focused once the keyboard is
            // hidden.
            view.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static boolean isKeyboardActive(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether v is the input method's current target, which is not the same
        // as the keyboard being visible.
        return imm.isActive(v);
    }
}
