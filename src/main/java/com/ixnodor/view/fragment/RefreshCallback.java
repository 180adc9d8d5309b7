/*
 * When the fans screen reports going back, refreshes the user info on the fragment held by the
 * FansClickListener that created this callback.
 */
package com.ixnodor.view.fragment;

class RefreshCallback implements FavUserFragment.BackListener {
    final FansClickListener fragment;

    RefreshCallback(FansClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBack() {
        this.fragment.fragment.refreshUserInfo();
    }
}
