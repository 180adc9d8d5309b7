/*
 * Handles the reply to the atlas delete request. A code of 0 redraws the image view through
 * bindAttentionButton, broadcasts the deleted feed's id, removes that feed from the adapter's list
 * and refreshes the list. Every other outcome goes through onFailure, which redraws with false and
 * shows a failure toast.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

class DeleteImageResponseHandler extends HttpResponseHandler {
    final DeleteConfirmClickListener2 owner;

    DeleteImageResponseHandler(DeleteConfirmClickListener2 deleteConfirmClickListener2) {
        this.owner = deleteConfirmClickListener2;
    }

    @Override
    public void onSuccess(String str) {
        boolean deleted = false;
        try {
            ApiResult2 result = ApiResult2.parse(str);
            if (result != null && result.code == 0) {
                owner.owner.owner.bindAttentionButton(owner.owner.imageView, true, owner.owner.position);
                deleted = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A refused or unreadable reply deleted nothing, so it is shown as a failure.
        if (!deleted) {
            // Reuses the network-failure path; onFailure reads neither the 0 nor the null.
            onFailure(0, null);
            return;
        }
        // The id is read before removal, because removing shifts the list.
        owner.owner.owner.sendDeleteBroadcast(owner.owner.owner.feeds.get(owner.owner.position).did);
        owner.owner.owner.feeds.remove(owner.owner.owner.feeds.get(owner.owner.position));
        owner.owner.owner.notifyDataSetChanged();
        ToastUtil.showToast(owner.owner.owner.activity, "删除成功");
        super.onSuccess(str);
    }

    @Override
    public void onFailure(int i, Throwable th) {
        // On failure, nothing happens once the adapter has no activity.
        if (null != owner.owner.owner.activity) {
            owner.owner.owner.bindAttentionButton(owner.owner.imageView, false, owner.owner.position);
            ToastUtil.showToast(owner.owner.owner.activity, "删除失败");
        }
    }

    @Override
    public void onFinish() {
        if (owner.owner.owner.activity != null) {
            // Redraws the list only when the image view's tag holds the pinned header list view.
            if (owner.owner.imageView.getTag() instanceof PinnedHeaderListView) {
                View view = (View) owner.owner.imageView.getTag();
                view.invalidate();
                return;
            }
        }
    }

}
