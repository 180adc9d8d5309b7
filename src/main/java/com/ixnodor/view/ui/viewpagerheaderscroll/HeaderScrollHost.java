package com.ixnodor.view.ui.viewpagerheaderscroll;

/**
 * Parent fragment of pages that scroll under a shared header (the profile screens). Each page
 * reports itself, keyed by its page index, when it is attached and when it is detached.
 */
public interface HeaderScrollHost {

    void onFragmentAttached(HeaderScrollListener fragment, int index);

    void onFragmentDetached(HeaderScrollListener fragment, int index);
}
