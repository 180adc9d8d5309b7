/*
 * Closes the delete confirmation popup without sending any request; the popup's dismiss listener
 * then hides the dim mask.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DeleteCancelClickListener implements View.OnClickListener {
    final DeleteDialogClickListener owner;
    final PopupWindow window;

    DeleteCancelClickListener(DeleteDialogClickListener deleteDialogClickListener, PopupWindow popupWindow) {
        this.owner = deleteDialogClickListener;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
    }

}
