/*
 * Handles a tap on a banner page at the position ActivityBannerAdapter gave it: position 3 logs an
 * event and opens ActivityListFragment, and lower positions log another event and open
 * LabelDetailFragment for a Tag.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.util.EventLogger;

class BannerItemClickListener implements View.OnClickListener {
    final ActivityBannerAdapter adapter;
    final int position;

    BannerItemClickListener(ActivityBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (position > 2) {
            EventLogger.logEvent(adapter.fragment.getActivity(), "发现_广场_活动_查看更多");
            ActivityListFragment activityListFragment = new ActivityListFragment();
            adapter.fragment.getMainActivity().showFragment(activityListFragment, R.id.main_root);
        } else {
            EventLogger.logEvent(adapter.fragment.getActivity(), "发现_广场_活动");
            // The Tag comes from the fragment's moodList at this position and reaches the detail
            // screen as a Serializable under "tplus_lablebean_key".
            Tag tag = adapter.fragment.moodList.get(position);
            LabelDetailFragment fragment = new LabelDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tplus_lablebean_key", tag);
            fragment.setArguments(bundle);
            adapter.fragment.getMainActivity().showFragment(fragment, R.id.main_root);
        }
    }
}
