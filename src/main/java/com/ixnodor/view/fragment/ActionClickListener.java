package com.ixnodor.view.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	ActionClickListener(ParentDetailFragment outer) {
		this.outer = outer;
	}

	final ParentDetailFragment outer;

	@Override
	public void onClick(View v) {
		outer.getMainActivity().onActionClick();

	}
}
