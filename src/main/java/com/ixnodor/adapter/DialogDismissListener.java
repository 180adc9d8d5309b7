/*
 * Hides the dim mask each time the delete popup is dismissed, whichever control closed it.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DialogDismissListener implements PopupWindow.OnDismissListener {
    final DeleteDialogClickListener owner;
    final View mask;

    DialogDismissListener(DeleteDialogClickListener deleteDialogClickListener, View view) {
        this.owner = deleteDialogClickListener;
        this.mask = view;
    }

    @Override
    public void onDismiss() {
        mask.setVisibility(View.GONE);
    }

}
