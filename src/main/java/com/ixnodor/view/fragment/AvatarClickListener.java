/*
 * Opens a bottom popup that offers camera, gallery or cancel for the avatar, and stores it in the
 * fragment's signaturePopup. Each row's listener is given this object and reaches the same
 * fragment through its owner field. The rows can close the popup through signaturePopup. While the
 * popup is open, owner.progressLayout is visible, and AvatarPopupDismissListener hides it again on
 * any dismiss.
 */
package com.ixnodor.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hike.libary.image.BitmapUtils;
import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class AvatarClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    AvatarClickListener(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        // Records the "edit profile – avatar" analytics event before anything is shown.
        EventLogger.onEvent(owner.getActivity(), "编辑资料_头像");
        View layout = LayoutInflater.from(owner.getMainActivity()).inflate(R.layout.camera_pop_menu, null);
        // The last constructor argument makes the popup focusable. It is kept on the fragment, not
        // locally, because the row listeners dismiss it from there.
        owner.signaturePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        owner.signaturePopup.setOutsideTouchable(true);
        owner.signaturePopup.setFocusable(true);
        owner.progressLayout.setVisibility(View.VISIBLE);
        owner.signaturePopup.setAnimationStyle(R.style.ShareAnim);
        owner.signaturePopup.setOnDismissListener(new AvatarPopupDismissListener(this));
        // A background drawable is set alongside outside-touchable so that touches outside the
        // popup can close it.
        owner.signaturePopup.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(owner.context, R.drawable.transparent_bg)));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The anchor view only supplies the window. The popup sits at the bottom centre with zero
        // offsets.
        owner.signaturePopup.showAtLocation((View) v.findViewById(R.id.user_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Row listeners are attached after showing. They all share this listener's owner.
        layout.findViewById(R.id.camera_layout).setOnClickListener(new CameraClickListener(this));
        layout.findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(this));
        layout.findViewById(R.id.camera_cancel).setOnClickListener(new CancelClickListener2(this));
    }
}
