/*
 * Opens the avatar source chooser for the name step. A click hides the keyboard and inflates the
 * chooser layout into a full-screen popup anchored at the bottom. It then wires the camera,
 * gallery and cancel rows to listeners, each given this listener and the popup so it can reach the
 * fragment and dismiss the window.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.util.KeyboardUtils;

class AvatarClickListener4 implements View.OnClickListener {
    final RegNameFragment fragment;

    AvatarClickListener4(RegNameFragment regNameFragment) {
        fragment = regNameFragment;
    }

    @Override
    public void onClick(View v) {
        // The nickname field may hold focus, so the keyboard is hidden before the popup appears.
        KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
        View view = fragment.getLoginActivity().getLayoutInflater().inflate(R.layout.choose_icon_dialog, null);
        final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        Bitmap bitmap = BitmapUtil.decodeResource(fragment.context, R.drawable.transparent_bg);
        window.setBackgroundDrawable(new BitmapDrawable(bitmap));
        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Each row listener dismisses the window itself once its action has started.
        view.findViewById(R.id.camera_layout).setOnClickListener(new CameraOptionListener2(this, window));
        view.findViewById(R.id.photo_layout).setOnClickListener(new PhotoOptionListener2(this, window));
        view.findViewById(R.id.camera_cancel).setOnClickListener(new CancelOptionListener2(this, window));
    }

}
