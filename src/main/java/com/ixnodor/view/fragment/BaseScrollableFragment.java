/*
 * Registers a scrolling page fragment with its parent fragment, which acts as the header scroll
 * host. Android calls onAttach before onCreate, so the parent is already captured when onCreate
 * reports the attachment with the index read from the arguments, and onDetach reports the removal.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHost;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollListener;

public abstract class BaseScrollableFragment extends AbstractContentFragment implements HeaderScrollListener {

	protected HeaderScrollHost listener;
	protected int fragmentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			// The index stays 0 when there are no arguments or the key is missing.
			this.fragmentIndex = args.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
		}

		if (null != listener) {
			listener.onFragmentAttached(this, fragmentIndex);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// With no parent fragment the cast yields null, so the null checks skip every
			// notification.
			listener = (HeaderScrollHost) getParentFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(getParentFragment().toString()
					+ " must implement ScrollableFragmentListener");
		}
	}

	@Override
	public void onDetach() {
		if (null != listener) {
			listener.onFragmentDetached(this, fragmentIndex);
		}
		super.onDetach();
		listener = null;
	}
}
