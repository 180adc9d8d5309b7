/*
 * Opens a full-screen popup that asks to confirm deleting the item at a fixed position. Its fields
 * hold the params, image view and position, which the confirm path and its response handler later
 * read back through owner links. The confirm, cancel, mask and dismiss listeners all receive this
 * popup. Only the confirm button sends a request.
 */
package com.ixnodor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hike.libary.http.RequestParams;
import com.hike.libary.util.BitmapUtils;
import com.ixnodor.R;

class DeleteDialogClickListener implements View.OnClickListener {
    final UserCenterAdapter owner;
    /**
     * Built by the caller and sent unchanged once deletion is confirmed.
     */
    final RequestParams params;
    final ImageView imageView;
    final int position;

    DeleteDialogClickListener(UserCenterAdapter userCenterAdapter, RequestParams requestParams, ImageView imageView, int i) {
        this.owner = userCenterAdapter;
        this.params = requestParams;
        this.imageView = imageView;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater = owner.activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.upload_item_delete_dialog, null);
        // A width and height of -1 are MATCH_PARENT, so the popup covers the screen; the final
        // true makes it focusable.
        PopupWindow window = new PopupWindow(layout, -1, -1, true);
        View mengView = layout.findViewById(R.id.delete_pic_pop_mengceng);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        LinearLayout sharePop = (LinearLayout) layout
                .findViewById(R.id.delete_pic_pop_layout);
        window.setAnimationStyle(R.style.ShareExitAnim);
        // The mask stays shown while the popup is open; tapping it or dismissing the popup hides
        // it again.
        mengView.setVisibility(View.VISIBLE);
        sharePop.setAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.push_up_in));
        mengView.setOnClickListener(new DialogMaskClickListener(this, mengView, window));
        window.setOnDismissListener(new DialogDismissListener(this, mengView));
        Bitmap tmpBmp = BitmapUtils.decodeResource(owner.activity, R.drawable.transparent_bg);
        BitmapDrawable drawable = new BitmapDrawable(tmpBmp);
        window.setBackgroundDrawable(drawable);
        // The clicked view only supplies a window for the popup; with no offsets, the full-screen
        // popup is placed at the center.
        window.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        layout.findViewById(R.id.delete_pic_sure_layout).setOnClickListener(new DeleteConfirmClickListener2(this, window));
        layout.findViewById(R.id.delete_pic_cancel_layout).setOnClickListener(new DeleteCancelClickListener(this, window));
    }

}
