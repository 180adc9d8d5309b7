/*
 * Opens LabelDetailFragment for the one Tag captured at construction. It passes the Tag as a
 * Serializable under "tplus_lablebean_key" and logs an event before showing the fragment in
 * main_root.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.util.EventLogger;

class LocationClickListener implements View.OnClickListener {
    final SearchLabFragment fragment;
    final Tag item;

    LocationClickListener(SearchLabFragment fragment, Tag item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        EventLogger.logEvent(fragment.getActivity(), "发现_广场_地点");
        LabelDetailFragment fragment1 = new LabelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", item);
        fragment1.setArguments(bundle);
        fragment.getMainActivity().showFragment(fragment1, R.id.main_root);
    }
}
