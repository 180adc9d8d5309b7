/*
 * Image callback for UserListAdapter2: it logs each requested URL and passes the request to the
 * fragment, which loads it now or defers it.
 */
package com.ixnodor.view.fragment;

import android.util.Log;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.UserListAdapter2;

/*
* interface回调，图片加载
* */
class SearchUserItemListener implements UserListAdapter2.UserImageListener {
    final SearchUserFragment2 fragment;

    SearchUserItemListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onImageLoaded(ImageRequest request, RecyclingImageView imageView) {

        // getUrl is called on request, so a null request fails here before the fragment sees it.
        Log.i(SearchUserFragment2.class.getSimpleName(), request.getUrl());


        fragment.showOrDeferImage(imageView, request);


    }
}
