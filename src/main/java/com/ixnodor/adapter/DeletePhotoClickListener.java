/*
 * Opens the delete confirmation popup for one feed item. It inflates the dialog layout, shows a
 * full-width focusable PopupWindow at the bottom of the screen with a slide-up animation, and
 * shows a mask view behind it. The mask, dismiss and cancel listeners all hide the mask again,
 * while the confirm listener sends the delete request. Each of them receives this listener so it
 * can reach the adapter, request params, anchor and position.
 */
package com.ixnodor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hike.libary.http.RequestParams;
import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;

class DeletePhotoClickListener implements View.OnClickListener {


    final HomeFeedAdapter adapter;
    /**
     * Holds the id of the atlas to delete, filled in by the adapter when the button is bound.
     */
    final RequestParams requestParams;
    final ImageView anchorView;
    final int position;


    DeletePhotoClickListener(HomeFeedAdapter adapter, RequestParams requestParams, ImageView anchorView, int position) {
        this.adapter = adapter;
        this.requestParams = requestParams;
        this.anchorView = anchorView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater li = LayoutInflater.from(adapter.activity);
        View view = li.inflate(R.layout.upload_item_delete_dialog, null);

        final View maskView = view.findViewById(R.id.delete_pic_pop_mengceng);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.delete_pic_pop_layout);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        maskView.setVisibility(View.VISIBLE);

        popupWindow.setAnimationStyle(R.style.ShareExitAnim);
        maskView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(adapter.activity,R.anim.push_up_in);

        layout.setAnimation(animation);

        maskView.setOnClickListener(new DeletePopupMaskClickListener(this, maskView, popupWindow));

        popupWindow.setOnDismissListener(new DeletePopupDismissListener(this, maskView));

        // Setting a background drawable lets the window react to touches outside it, so such a
        // touch dismisses the popup and runs the dismiss listener.
        Bitmap bmp = BitmapUtil.readBitmap(adapter.activity, R.drawable.transparent_bg);

        BitmapDrawable draw = new BitmapDrawable(bmp);
        popupWindow.setBackgroundDrawable(draw);

        int[] locations = new int[2];
        v.getLocationOnScreen(locations);

        int bottom = 0;

        // With x and y offsets of zero the popup sits flush at the bottom centre of the window
        // that holds v.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottom, 0);
        // Both button listeners receive the popup so they can dismiss it.
        View sureView = view.findViewById(R.id.delete_pic_sure_layout);
        sureView.setOnClickListener(new DeleteConfirmClickListener(this, popupWindow));
        View cancelView = view.findViewById(R.id.delete_pic_cancel_layout);
        cancelView.setOnClickListener(new DeletePopupCancelClickListener(this, popupWindow,
                maskView));

    }
}
