/*
 * On click, logs an analytics event and shows a new BrandLabFragment in the main root container of
 * the MainActivity hosting the given fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class MoreBrandClickListener implements View.OnClickListener {
	final SearchLabFragment fragment;

	MoreBrandClickListener(SearchLabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		EventLogger.onEvent(fragment.getActivity(), "发现_广场_品牌_查看更多");
		BrandLabFragment fg = new BrandLabFragment();
		fragment.getMainActivity().showFragment(fg, R.id.main_root);
	}
}
