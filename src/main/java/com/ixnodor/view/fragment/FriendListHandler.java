/*
 * Loads one page of home feed items into HomePagerFragment.dataList. parseFriends runs first; it
 * caches the raw response under requestKey when the fragment is the user home and this is a
 * refresh, then parses Atlas items. Success goes to onFriendsLoaded and failure to
 * onFriendsFailed, and onFinish stops the refresh or load-more spinner. The fragment's pageIndex,
 * deletedImageId and listView tag are shared with the page loader and with LoadMoreListener5.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.cache.ResponseCache;
import com.ixnodor.model.Atlas;
import com.ixnodor.http.GenericHttpCallback;

import java.util.ArrayList;

import org.apache.http.Header;

class FriendListHandler extends GenericHttpCallback<ArrayList<Atlas>> {
        final HomePagerFragment fragment;
        /**
         * True for pull-to-refresh, which replaces the list; false for load-more, which appends to
         * it.
         */
        final boolean refresh;
        /**
         * Cache that receives the raw response text, keyed by requestKey.
         */
        final ResponseCache loader;
        final String requestKey;

        FriendListHandler(HomePagerFragment fragment, boolean refresh, ResponseCache loader, String requestKey) {
            this.fragment   = fragment;
            this.refresh    = refresh;
            this.loader     = loader;
            this.requestKey = requestKey;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ArrayList<Atlas> response) {
            onFriendsLoaded(statusCode, headers, responseString, response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ArrayList<Atlas> response) {
            onFriendsFailed(statusCode, headers, throwable, responseString, response);
        }

        @Override
        protected ArrayList<Atlas> parseResponse(String bytes) throws Throwable {
            return parseFriends(bytes);
        }

        public void onFriendsFailed(int statusCode, Header[] headers, Throwable throwable, String responseString, ArrayList<Atlas> response) {
            if(fragment.getHomeActivity() == null) {
                return;
            }
            // page was advanced when the URL was built, so stepping back makes the next load-more
            // retry the same page.
            if (!refresh) {
                fragment.pageIndex--;
            }
        }

        public void onFriendsLoaded(int statusCode, Header[] headers, String responseString, ArrayList<Atlas> response) {
            if(fragment.getHomeActivity() == null) {
                return;
            }
            try {
                // An empty page changes the list only after a deletion: with deletedImageId set,
                // the list is cleared, the listView tag is set to "false" so LoadMoreListener5
                // stops further loads, and the id is reset to empty.
                if(response == null || response.size() == 0) {

                    if(fragment.deletedImageId != null && !"".equals(fragment.deletedImageId)){
                        fragment.listView.setTag("false");
                        fragment.dataList.clear();
                        fragment.adapter.notifyDataSetChanged();
                        fragment.deletedImageId = "";
                    }
                } else {
                    // A refresh clears before adding, so with 10 items shown and 8 returned, 8
                    // remain; load-more would leave 18.
                    if(refresh) {
                        fragment.dataList.clear();
                    }
                    fragment.dataList.addAll(response);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.scheduleTagUpdate(true);
                }
            } finally {
                // The empty view is updated only when pageIndex equals 2, whether the body above
                // finished normally or threw.
                if(fragment.pageIndex == 2) {
                    if(fragment.dataList.size() == 0) {
                        fragment.showEmptyView();
                    } else {
                        fragment.hideEmptyView();
                    }
                }
            }
        }

        @Override
        public void onDismiss() {
            if(fragment.getHomeActivity() == null) {
                return;
            }
            fragment.getHomeActivity().dismissProgress();
            super.onDismiss();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            // Stops whichever indicator matches the request type before the superclass finishes.
            if(refresh) {
                fragment.refreshLayout.setRefreshing(false);
            } else {
                fragment.refreshLayout.setLoading(false);
            }
            super.onFinish();
        }

        protected ArrayList<Atlas> parseFriends(String responseString) throws Throwable {
            // Caching happens before parsing, and only for a refresh where isUserHome returns
            // true.
            if((fragment.isUserHome()) && refresh) {
                loader.put(fragment.getHomeActivity(), requestKey, responseString);
            }
            return Atlas.parseList(responseString);
    }
}
