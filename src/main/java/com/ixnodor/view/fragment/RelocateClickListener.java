/*
 * Click handler for the location status text in LabelAddFragment2; it runs a label search or
 * restarts location, depending on the fragment's placeState.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;

import java.util.ArrayList;

class RelocateClickListener implements View.OnClickListener {

    final LabelAddFragment2 fragment;

    RelocateClickListener(LabelAddFragment2 labelAddFragment2) {

        this.fragment = labelAddFragment2;
    }

    @Override
    public void onClick(View v) {

        if (fragment.placeState == 1) {
            fragment.locationLayout.setVisibility(View.GONE);
            // The new empty adapter is not stored in placeAdapter, which still holds the earlier
            // places.
            fragment.nearbyList.setAdapter(fragment.new PlaceAdapter(fragment.getActivity(),
                    R.layout.label_place_item, new ArrayList<Tag>()));

            fragment.loadLabels();
        } else {
            if (fragment.placeText2.getText().equals("重新定位")) {

                fragment.relocate();
            }
        }
    }
}
