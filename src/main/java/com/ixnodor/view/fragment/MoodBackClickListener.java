/*
 * Click handler for the mood screen's back button that tells the hosting MainActivity to navigate
 * back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class MoodBackClickListener implements View.OnClickListener {
    final MoodFragment fragment;

    MoodBackClickListener(MoodFragment moodfragment) {
        fragment = moodfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getMainActivity().goBack();
    }
}
