/*
 * Opens a bottom popup offering male, female or cancel, and stores it in the fragment's sexPopup.
 * The row listeners receive this object and act through its owner. owner.progressLayout is shown
 * while the popup is open, and SexPopupDismissListener hides it on any dismiss.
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

class SexClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    SexClickListener(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        // Records the "edit profile – sex" analytics event first.
        EventLogger.onEvent(owner.getActivity(), "编辑资料_性别");
        View layout = LayoutInflater.from(owner.getMainActivity()).inflate(R.layout.sex_pop_menu, null);
        // Focusable popup, kept on the fragment because the row listeners and the update handler
        // dismiss it.
        owner.sexPopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        owner.sexPopup.setOutsideTouchable(true);
        owner.sexPopup.setFocusable(true);
        owner.progressLayout.setVisibility(View.VISIBLE);
        owner.sexPopup.setAnimationStyle(R.style.ShareAnim);
        owner.sexPopup.setOnDismissListener(new SexPopupDismissListener(this));
        // A background is set alongside outside-touchable so that touching outside can close the
        // popup.
        owner.sexPopup.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(owner.context, R.drawable.transparent_bg)));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Bottom centre of the window, zero offsets. The view only supplies the window.
        owner.sexPopup.showAtLocation((View) v.findViewById(R.id.sex_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Rows are wired after showing. Male and female both call updateSex with a fresh dialog.
        layout.findViewById(R.id.male_layout).setOnClickListener(new MaleClickListener(this));
        layout.findViewById(R.id.female_layout).setOnClickListener(new FemaleClickListener(this));
        layout.findViewById(R.id.sex_cancel).setOnClickListener(new SexCancelClickListener(this));
    }
}
