/*
 * Builds a LabelDetailFragment for the tapped tag and pushes it onto the main activity's root
 * container.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;

/**
 * Opens the label page of a "#name" tag under the detail picture.
 */
class LabelClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;
    final Tag category;

    LabelClickListener(ImageDetailFragment fragment, Tag category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        LabelDetailFragment detail = new LabelDetailFragment();
        Bundle bundle = new Bundle();
        // LabelDetailFragment reads the tag from its arguments under this key.
        bundle.putSerializable("tplus_lablebean_key", category);
        detail.setArguments(bundle);
        // The four animations are the same enter, exit, pop-enter and pop-exit set
        // ImageDetailPagerFragment.show uses.
        fragment.getMainActivity().addFragment(detail, R.id.main_root, R.anim.push_left_in,
                R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}
