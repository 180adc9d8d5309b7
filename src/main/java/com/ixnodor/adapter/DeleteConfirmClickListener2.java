/*
 * Confirms the deletion offered by DeleteDialogClickListener. It logs an event, closes the popup,
 * and posts that dialog's stored params to the atlas delete URL. DeleteImageResponseHandler
 * handles the reply.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;

class DeleteConfirmClickListener2 implements View.OnClickListener {
    final DeleteDialogClickListener owner;
    final PopupWindow window;

    DeleteConfirmClickListener2(DeleteDialogClickListener deleteDialogClickListener, PopupWindow popupWindow) {
        this.owner = deleteDialogClickListener;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(owner.owner.activity, "图片列表_删除");
        // The popup is closed before the request goes out, so it is gone whatever the reply turns
        // out to be.
        window.dismiss();
        owner.owner.activity.getHttpHelper().sendRequest(owner.owner.activity, AppConstants.ApiUrls.atlasDeleteUrl(), owner.params, new DeleteImageResponseHandler(this));
    }
}
