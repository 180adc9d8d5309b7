/*
 * Runs whenever the delete popup closes, by any route, and hides the mask view that was shown
 * behind it.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DeletePopupDismissListener implements PopupWindow.OnDismissListener {

    final DeletePhotoClickListener parent;
    final View view;


    DeletePopupDismissListener(DeletePhotoClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setVisibility(View.GONE);
    }


}
