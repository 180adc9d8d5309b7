/*
 * Reloads the fragment's binding list once the phone binding dialog reports completion.
 */
package com.ixnodor.view.fragment;

class BindDoneListener implements PhoneBindingFragment.BindingCallback {
    final BindClickListener owner;

    BindDoneListener(BindClickListener bindClickListener) {
        this.owner = bindClickListener;
    }

    @Override
    public void onComplete() {
        owner.holder.owner.loadBindingAccounts();
    }
}
