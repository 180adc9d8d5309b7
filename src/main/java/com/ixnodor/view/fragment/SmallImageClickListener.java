/*
 * Switches the user center to its small-image grid. It shows the divider line, selects page 0,
 * marks the grid icon active and the list icon idle.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class SmallImageClickListener implements View.OnClickListener {

	final UserCenterFragment2 fragment;

	SmallImageClickListener(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(fragment.getActivity(), "个人页_小图");
		fragment.lineView.setVisibility(View.VISIBLE);
		fragment.pager.setCurrentItem(0);
		fragment.listModeButton.setImageResource(R.drawable.but_list_full);
		fragment.gridModeButton.setImageResource(R.drawable.but_list_tile_click);
		// Keeps the grid aligned with the header by scrolling it to the shared header offset.
		fragment.smallImageFragment.scrollToOffset(fragment.headerScrollOffset);
	}

}
