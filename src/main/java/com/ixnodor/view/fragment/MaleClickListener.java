/*
 * Male row of the sex popup: asks the fragment to update sex to "male", passing a new progress
 * dialog and the popup.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class MaleClickListener implements View.OnClickListener {
    final SexClickListener owner;

    MaleClickListener(SexClickListener sexClickListener) {
        this.owner = sexClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.updateSex(owner.owner.createProgressDialog(), "male", owner.owner.sexPopup);
    }
}
