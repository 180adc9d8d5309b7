/*
 * Click handler for LabelAddFragment2's place-history toggle. With placeState 1 it submits the
 * typed text; otherwise it swaps the nearby list between saved history and nearby places.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class SwitchClickListener implements View.OnClickListener {

    final LabelAddFragment2 fragment;

    SwitchClickListener(LabelAddFragment2 labelAddFragment2) {

        this.fragment = labelAddFragment2;
    }

    @Override
    public void onClick(View v) {

        if (fragment.placeState == 1) {

            fragment.submitLabel(fragment.contentEdit.getText().toString());
        } else {

            // History mode (locationState 1) reuses nearbyList for the strings from loadHistory.
            // Switching back restores placeAdapter and sets the text that lets
            // RelocateClickListener relocate.
            if (fragment.locationLayout.getVisibility() == View.VISIBLE) {
                fragment.locationLayout.setVisibility(View.GONE);
                fragment.autoList = fragment.loadHistory();
                fragment.nearbyList.setAdapter(fragment.new AutoCompleteAdapter(fragment.getPublishActivity(),
                        R.layout.label_add_input_auto_item, fragment.autoList));
                fragment.locationState = 1;
            } else {
                fragment.locationState = 0;
                fragment.locationLayout.setVisibility(View.VISIBLE);
                fragment.nearbyList.setAdapter(fragment.placeAdapter);
                fragment.placeText2.setText("重新定位");
            }
        }
    }
}
