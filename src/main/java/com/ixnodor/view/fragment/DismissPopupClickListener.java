package com.ixnodor.view.fragment;

import android.view.View;

/**
 * Closes the emoticon panel: bound to the comment input (typing goes back to the keyboard) and to
 * the panel's own back text.
 */
class DismissPopupClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    DismissPopupClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.emoticonPopup != null && fragment.emoticonPopup.isShowing()) {
            fragment.emoticonPopup.dismiss();
        }
    }
}
