/*
 * Base for pages hosted by a parent fragment that acts as HeaderScrollHost. onAttach casts the
 * parent to the host. onCreate reads this page's index from the arguments and registers with the
 * host. onDetach unregisters with that same index and clears the reference. The index must
 * therefore be in the arguments before creation.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHost;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollListener;

public abstract class BaseFragment extends HomePagerFragment implements HeaderScrollListener {
    protected static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";
    protected int fragmentIndex;
    protected HeaderScrollHost scrollListener3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no key, the index stays 0.
            this.fragmentIndex = args.getInt(BUNDLE_FRAGMENT_INDEX, 0);
        }
        if (this.scrollListener3 != null) {
            this.scrollListener3.onFragmentAttached(this, this.fragmentIndex);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A null parent casts without error, leaving the host null so the register and
            // unregister calls are skipped.
            this.scrollListener3 = (HeaderScrollHost) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + " must implement ScrollableFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        if (this.scrollListener3 != null) {
            this.scrollListener3.onFragmentDetached(this, this.fragmentIndex);
        }
        super.onDetach();
        // Cleared after super.onDetach so no stale host survives a later attach.
        this.scrollListener3 = null;
    }
}
