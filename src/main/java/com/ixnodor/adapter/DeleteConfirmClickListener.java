/*
 * Confirm action of the delete popup: logs an event, closes the popup, then posts the request
 * params the parent prepared for this feed item to the atlas delete endpoint, with
 * DeletePhotoCallback handling the reply.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ApiUrls;

class DeleteConfirmClickListener implements android.view.View.OnClickListener {

    final DeletePhotoClickListener parent;
    final PopupWindow window;


    DeleteConfirmClickListener(DeletePhotoClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View v) {

        EventLogger.logEvent(parent.adapter.activity, "图片列表_删除");
        window.dismiss();
        parent.adapter.activity.getApiClient().sendRequest(parent.adapter.activity, ApiUrls.atlasDeleteUrl(),
                parent.requestParams, new DeletePhotoCallback(this));
    }
}
