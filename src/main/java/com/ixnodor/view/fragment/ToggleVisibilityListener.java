/*
 * Toggles the fragment's grid line view between gone and visible on each click.
 */
package com.ixnodor.view.fragment;

import android.view.View;

@SuppressWarnings("unused")
class ToggleVisibilityListener implements View.OnClickListener {

    final CameraFragment fragment;

    ToggleVisibilityListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any state other than GONE, including INVISIBLE, becomes GONE.
        if (fragment.gridLineView.getVisibility() == View.GONE) {
            fragment.gridLineView.setVisibility(View.VISIBLE);
        } else {
            fragment.gridLineView.setVisibility(View.GONE);
        }
    }

}
