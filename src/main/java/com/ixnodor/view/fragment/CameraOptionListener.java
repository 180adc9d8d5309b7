/*
 * Camera row of the avatar chooser popup: it starts the fragment's camera capture through the
 * owning listener, then dismisses the popup.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class CameraOptionListener implements View.OnClickListener {

  final AvatarClickListener3 owner;
  final PopupWindow popupWindow;

  CameraOptionListener(AvatarClickListener3 owner, PopupWindow popupWindow) {
    this.owner = owner;
    this.popupWindow = popupWindow;
  }

  @Override public void onClick(View v) {
    owner.fragment.captureImage();
    popupWindow.dismiss();
  }
}
