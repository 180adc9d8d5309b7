/*
 * Sizes a view from the preview's measured size once a layout pass completes, then unregisters
 * itself so it runs only once.
 */
package com.ixnodor.view.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

@SuppressWarnings("deprecation")
class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CameraFragment fragment;
    final View view;

    PreviewLayoutListener(CameraFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        int width = fragment.preview.getWidth();
        fragment.savedPreviewHeight = fragment.preview.getHeight();
        // The view gets the height left after a square of the preview's width, e.g. a 1080x1920
        // preview gives 1920 - 1080 = 840; the full height stays in savedPreviewHeight.
        fragment.previewHeight = fragment.savedPreviewHeight - width;

        Log.d(CameraFragment.TAG, "preview width " + width + " height " + fragment.savedPreviewHeight);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.height = fragment.previewHeight;
        lp.width = width;
        view.setLayoutParams(lp);

        // removeOnGlobalLayoutListener exists only from API 16; older versions use the deprecated
        // name, hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
