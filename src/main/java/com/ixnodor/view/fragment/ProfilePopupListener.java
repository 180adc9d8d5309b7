/*
 * Chat panel callbacks. They hide the tapped row's head icon while the panel is shown and restore
 * it when the panel is hidden, reading that icon from the ItemClickListener2 that created them.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ProfilePopupListener implements ChatDialogFragment.ChatPanelListener {
    final ItemClickListener2 owner;
    ProfilePopupListener(ItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPanelShown() {
        owner.headIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPanelHidden() {
        owner.headIcon.setVisibility(View.VISIBLE);
    }
}
