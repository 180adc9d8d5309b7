/*
 * On click, logs an analytics event and shows a new MoodFragment in the main root container
 * through the MainActivity hosting the given fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class MoreMoodClickListener implements View.OnClickListener {
	final SearchLabFragment fragment;

	MoreMoodClickListener(SearchLabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.onEvent(fragment.getActivity(), "发现_广场_心情_查看更多");
		MoodFragment fg = new MoodFragment();
		fragment.getMainActivity().showFragment(fg, R.id.main_root);
	}
}
