/*
 * Click handler bound to LabelLbsFragment's back icon; it asks the hosting MainActivity to go back
 * one screen.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener6 implements View.OnClickListener {

    final LabelLbsFragment fragment;

    BackClickListener6(LabelLbsFragment labelLbsFragment) {

        this.fragment = labelLbsFragment;
    }

    @Override
    public void onClick(View v) {

        fragment.getMainActivity().goBack();
    }
}
