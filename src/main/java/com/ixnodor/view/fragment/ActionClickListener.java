/*
 * Forwards a click on whatever view it is attached to straight to the main activity's
 * onActionClick.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	ActionClickListener(ActivityListFragment outer) {
		this.outer = outer;
	}

	final ActivityListFragment outer;

	@Override
	public void onClick(View v) {
		outer.getMainActivity().onActionClick();

	}
}
