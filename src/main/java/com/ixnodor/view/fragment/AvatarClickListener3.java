/*
 * Shows a bottom-anchored, full-screen popup for choosing a new avatar when the avatar on the
 * nickname page is tapped. It hides the soft keyboard, inflates the chooser layout and shows it in
 * a focusable PopupWindow. It then wires the camera, photo and cancel rows to listener objects.
 * Each of those objects gets this instance and the popup, so it can reach the fragment and dismiss
 * the popup.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.util.KeyboardUtils;

class AvatarClickListener3 implements View.OnClickListener {

  /**
   * The camera and photo listeners read this through their owner field to start capture or
   * picking.
   */
  final NicknameFragment fragment;

  AvatarClickListener3(NicknameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
    LayoutInflater inflater = fragment.getLoginActivity().getLayoutInflater();
    View menuView = inflater.inflate(R.layout.choose_icon_dialog, null);
    PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    Bitmap bmp = BitmapUtil.decodeResource(fragment.context, R.drawable.transparent_bg);
    BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
    popupWindow.setBackgroundDrawable(bitmapDrawable);
    popupWindow.showAtLocation(menuView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    menuView.findViewById(R.id.camera_layout)
        .setOnClickListener(new CameraOptionListener(this, popupWindow));
    menuView.findViewById(R.id.photo_layout)
        .setOnClickListener(new PhotoOptionListener(this, popupWindow));
    menuView.findViewById(R.id.camera_cancel)
        .setOnClickListener(new CancelOptionListener(this, popupWindow));
  }
}
