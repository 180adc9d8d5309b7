/*
 * Opens the detail page for one brand tag. On click it logs an analytics event, puts the tag as a
 * serializable bundle argument on a new LabelDetailFragment, and shows that fragment in the main
 * root container.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.util.EventLogger;

class BrandClickListener implements View.OnClickListener {
	final SearchLabFragment fragment;
	final Tag lab;

	BrandClickListener(SearchLabFragment fragment, Tag lab) {
		this.fragment = fragment;
		this.lab = lab;
	}

	@Override
	public void onClick(View v) {
		EventLogger.onEvent(fragment.getActivity(), "发现_广场_品牌");
		LabelDetailFragment fg = new LabelDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tplus_lablebean_key", lab);
		fg.setArguments(bundle);
		fragment.getMainActivity().showFragment(fg, R.id.main_root);
	}
}
