/*
 * Cycles the fragment's flash mode from auto to on to off and back to auto on each click, shows
 * the new mode's label in the text view, then applies it through configureParameters.
 */
package com.ixnodor.view.fragment;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

class FlashModeListener implements View.OnClickListener {

    final CameraFragment fragment;
    final TextView textView;

    FlashModeListener(CameraFragment fragment,TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // Matching ignores case; a mode that matches none of the three stays unchanged, but
        // configureParameters still runs.
        if (fragment.flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
            fragment.flashMode = Camera.Parameters.FLASH_MODE_ON;
            this.textView.setText("打开");
        } else if (fragment.flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
            fragment.flashMode = Camera.Parameters.FLASH_MODE_OFF;
            this.textView.setText("关闭");
        } else if (fragment.flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
            fragment.flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            this.textView.setText("自动");
        }

        fragment.configureParameters();
    }

}
