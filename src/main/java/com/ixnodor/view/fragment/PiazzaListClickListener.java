/*
 * Turns a row tap into a logged event and a LabelDetailFragment for the Tag at that row in
 * brandItems, which UserListHandler replaces on each successful response. The position indexes
 * brandItems directly, so rows must map one to one onto that list.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

/**
 * Opens the detail screen for a tapped row of the mood list.
 */
class PiazzaListClickListener implements AdapterView.OnItemClickListener {
    final SearchLabFragment fragment;

    PiazzaListClickListener(SearchLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventLogger.logEvent(fragment.getActivity(), "发现_广场_心情");
        LabelDetailFragment fragment1 = new LabelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", fragment.brandItems.get(position));
        fragment1.setArguments(bundle);
        fragment.getMainActivity().showFragment(fragment1, R.id.main_root);
    }
}
