/*
 * Handles a tap on the search image by logging the "发现_搜索" event against the owner's activity and
 * then opening SearchFragment on the owner's main activity.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;

/** 点击即可搜索 */
class SearchClickListener2 implements View.OnClickListener {

    final SearchHomeFragment owner;

    SearchClickListener2(SearchHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(owner.getActivity(), "发现_搜索");
        SearchFragment.show(owner.getMainActivity());
    }
}
