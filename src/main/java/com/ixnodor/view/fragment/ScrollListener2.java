/*
 * Scroll listener for UserTagFragment's grid that tells the home fragment whether the list is
 * currently flinging.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class ScrollListener2 implements android.widget.AbsListView.OnScrollListener {
    final UserTagFragment fragment;

    ScrollListener2(UserTagFragment usertagfragment) {
        fragment = usertagfragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (fragment.getMainActivity() != null) {
            // State 2 is AbsListView.SCROLL_STATE_FLING. Every other state, including idle and
            // touch scroll, clears the flag. Nothing happens when the fragment is detached.
            if (2 == i)
                fragment.getMainActivity().getHomeFragment().setVisibleFlag(true);
            else
                fragment.getMainActivity().getHomeFragment().setVisibleFlag(false);
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }
}
