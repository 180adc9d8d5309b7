/*
 * Hides the fragment's progressLayout whenever the sex popup closes, by any path.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class SexPopupDismissListener implements PopupWindow.OnDismissListener {
    final SexClickListener owner;

    SexPopupDismissListener(SexClickListener sexClickListener) {
        this.owner = sexClickListener;
    }

    @Override
    public void onDismiss() {
        owner.owner.progressLayout.setVisibility(View.GONE);
    }
}
