/*
 * Cancel row of the sex popup: dismisses it and hides progressLayout directly, which the dismiss
 * listener also does.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SexCancelClickListener implements View.OnClickListener {
    final SexClickListener owner;

    SexCancelClickListener(SexClickListener sexClickListener) {
        this.owner = sexClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.sexPopup.dismiss();
        owner.owner.progressLayout.setVisibility(View.GONE);
    }
}
