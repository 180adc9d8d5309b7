/*
 * Handles the Cancel button of the delete-chat popup that ItemLongClickListener builds. It only
 * dismisses the popup and leaves the session list as it was.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class DeleteCancelListener implements View.OnClickListener {
    final ItemLongClickListener outer;
    final PopupWindow popup;
    DeleteCancelListener(ItemLongClickListener outer, PopupWindow popup) {
        this.outer = outer;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();

    }
}
