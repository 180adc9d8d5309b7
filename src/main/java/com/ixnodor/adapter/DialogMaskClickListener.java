/*
 * A tap on the dim mask hides it and closes the delete popup without deleting anything. The
 * dismiss listener then hides the mask a second time, which changes nothing.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DialogMaskClickListener implements View.OnClickListener {
    final DeleteDialogClickListener owner;
    final View mask;
    final PopupWindow window;

    DialogMaskClickListener(DeleteDialogClickListener deleteDialogClickListener, View view, PopupWindow popupWindow) {
        this.owner = deleteDialogClickListener;
        this.mask = view;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        mask.setVisibility(View.GONE);
        window.dismiss();
    }

}
