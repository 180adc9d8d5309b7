/*
 * Cancel action of the delete popup: dismisses the popup and hides the mask view without sending
 * any request.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DeletePopupCancelClickListener implements View.OnClickListener {

    final DeletePhotoClickListener parent;
    final PopupWindow window;
    final View view;

    DeletePopupCancelClickListener(DeletePhotoClickListener parent, PopupWindow window,
                                   View view) {
        this.parent = parent;
        this.window = window;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // Hiding the mask here matches what the dismiss listener does; setting GONE a second time
        // has no further effect.
        view.setVisibility(View.GONE);
    }
}
