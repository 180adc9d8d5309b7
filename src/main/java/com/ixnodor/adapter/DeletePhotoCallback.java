/*
 * Handles the reply to an atlas delete request, reaching the adapter, anchor view and position
 * through the confirm listener's parent chain. A reply whose code is 0 removes the feed from the
 * adapter's list and refreshes the list. Any other reply goes to the failure path, which shows the
 * header button again.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

class DeletePhotoCallback extends HttpResponseHandler {

    final DeleteConfirmClickListener parent;


    DeletePhotoCallback(DeleteConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String content) {
        if (parent.parent.adapter.activity != null) {
            boolean deleted = false;
            try {
                ApiResult2 result = ApiResult2.parse(content);
                if (result != null && result.code == 0) {
                    // bindFollowButton with true hides the anchor view and gives it an unfollow
                    // listener; the false call in onFailure makes it visible again.
                    parent.parent.adapter.bindFollowButton(parent.parent.anchorView, true, parent.parent.position);
                    deleted = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A refused or unreadable reply deleted nothing, so it is shown as a failure.
            if (!deleted) {
                onFailure(0, null);
                return;
            }
            // The position is the section index captured when the delete button was bound, so it
            // indexes feedList directly.
            parent.parent.adapter.feedList.remove(parent.parent.position);
            parent.parent.adapter.notifyDataSetChanged();
            ToastUtil.showToast(parent.parent.adapter.activity, "删除成功");
            super.onSuccess(content);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        if (parent.parent.adapter.activity != null) {
            parent.parent.adapter.bindFollowButton(parent.parent.anchorView, false, parent.parent.position);
            ToastUtil.showToast(parent.parent.adapter.activity, "删除失败");
        }
    }

    @Override
    public void onFinish() {
        if (parent.parent.adapter.activity != null) {
            // The anchor's tag is checked by type before the cast, so a tag of any other kind is
            // left alone.
            if (parent.parent.anchorView.getTag() instanceof PinnedHeaderListView) {
                View itemView = (View) parent.parent.anchorView.getTag();
                itemView.invalidate();
            }
        }
    }

}
