/*
 * Opens a LabelDetailFragment in main_root for the mood tag at this tile's index, passing the tag
 * as a serializable argument.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;

class MoodItemClickListener implements View.OnClickListener {
    final MoodFragment fragment;
    final int position;

     MoodItemClickListener(MoodFragment moodfragment, int i) {
        fragment = moodfragment;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The tiles exist before the list loads, so a tap on a tile with no tag at its index does
        // nothing.
        if (position >= fragment.moods.size()) {
            return;
        }
        Tag tag = fragment.moods.get(position);
        LabelDetailFragment labeldetailfragment = new LabelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", tag);
        labeldetailfragment.setArguments(bundle);
        fragment.getMainActivity().addFragment(labeldetailfragment, R.id.main_root);
    }
}
