/*
 * Switches the user center to its large-image page. It hides the divider line, selects page 1 and
 * swaps the two mode icons to mark the list button active.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class LargeImageClickListener implements View.OnClickListener {
	final UserCenterFragment2 fragment;

	LargeImageClickListener(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(fragment.getActivity(), "个人页_大图");
		fragment.lineView.setVisibility(View.GONE);
		fragment.pager.setCurrentItem(1);
		fragment.listModeButton.setImageResource(R.drawable.but_list_full_click);
		fragment.gridModeButton.setImageResource(R.drawable.but_list_tile);
		// Scrolls the new page to the header's current offset, so both pages sit under the header
		// at the same height.
		fragment.largeImageFragment.scrollToOffset(fragment.headerScrollOffset);
		// When that page has no items yet, its onUserLeave is called.
		if (!fragment.largeImageFragment.hasItems()) {
			fragment.largeImageFragment.onUserLeave();
		}
	}

}
