// Stand-in for TuSDK's TuSdkViewHelper: showing and hiding views (null views are ignored).
package org.lasque.tusdk.core.view;

import android.view.View;

public class TuSdkViewHelper {

    public static void showView(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the view; the stand-in does it without the slide animation. */
    public static void showViewIn(View view, boolean visible) {
        showView(view, visible);
    }

    /** A click listener whose clicks arrive at onSafeClick. */
    public abstract static class OnSafeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onSafeClick(view);
        }

        public abstract void onSafeClick(View view);
    }
}
