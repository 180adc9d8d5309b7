package com.ixnodor.view.fragment;

import android.widget.PopupWindow;

/**
 * When the emoticon panel closes, the keyboard comes back on the comment input.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ImageDetailFragment fragment;

    PopupDismissListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.getMainActivity() != null && fragment.contentEdit != null) {
            fragment.contentEdit.requestFocus();
        }
    }
}
