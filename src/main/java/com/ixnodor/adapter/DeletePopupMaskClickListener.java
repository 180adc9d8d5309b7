/*
 * Tapping the mask behind the delete popup cancels it: the mask is hidden and the popup dismissed,
 * with no delete request sent.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DeletePopupMaskClickListener implements android.view.View.OnClickListener {

    final DeletePhotoClickListener parent;
    final View view;
    final PopupWindow window;


    DeletePopupMaskClickListener(DeletePhotoClickListener parent, View view, PopupWindow window) {
        this.parent = parent;
        this.view = view;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
        window.dismiss();
    }
}
