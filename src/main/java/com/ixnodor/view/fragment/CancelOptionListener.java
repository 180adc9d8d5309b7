/*
 * Cancel row of the avatar chooser popup: it only dismisses the popup and leaves the fragment and
 * its avatar untouched.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class CancelOptionListener implements View.OnClickListener {

  final AvatarClickListener3 owner;
  final PopupWindow popupWindow;

  CancelOptionListener(AvatarClickListener3 owner, PopupWindow popupWindow) {
    this.owner = owner;
    this.popupWindow = popupWindow;
  }

  @Override public void onClick(View v) {
    popupWindow.dismiss();
  }
}
