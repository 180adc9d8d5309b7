/*
 * Handles an HTTP JSON request for atlas data for a DynamicAdapter, reading the adapter's activity
 * field at each step. The body is parsed into a list of Atlas. A loading indicator is shown when
 * the request starts and hidden when it finishes. On success the first atlas opens an
 * ImageDetailFragment.
 */
package com.ixnodor.adapter;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.ImageDetailFragment;

import java.util.ArrayList;

import org.apache.http.Header;

class CommentListHandler extends JsonResponseHandler<ArrayList<Atlas>> {
    final DynamicAdapter owner;
    CommentListHandler(DynamicAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String jsonString) throws Throwable {
        return Atlas.parseList(jsonString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s,
                          ArrayList<Atlas> atlases) {
        if (owner.activity == null) {
            return;
        }
    }

    @Override
    public void onStart() {
        owner.activity.showLoading();
        super.onStart();
    }

    @Override
    public void onFinish() {
        // The null check lets the request finish without touching an activity that is no longer
        // there.
        if (owner.activity != null) {
            owner.activity.hideLoading();
        }
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String jsonString, ArrayList<Atlas> atlases) {
        // A cleared activity returns before anything is shown. A parse failure or an empty list
        // leaves atlas null, and then nothing is shown either.
        Atlas atlas = null;
        // Parses jsonString a second time here instead of using the atlases argument that
        // parseResponse produced.
        try {
            if (owner.activity == null) {
                return;
            }
            // 获取当前图片
            atlas = Atlas.parseList(jsonString).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (atlas == null) {
            return;
        }
        // ImageDetailFragment receives the atlas as a Serializable under the key "key2".
        Bundle data = new Bundle();
        data.putSerializable("key2", atlas);
        ImageDetailFragment.show(owner.activity, data);
    }

}
