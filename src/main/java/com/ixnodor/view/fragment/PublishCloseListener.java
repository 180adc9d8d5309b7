/*
 * When the search screen closes, calls onUserLeave on the host held by the owning
 * PublishTipClickListener.
 */
package com.ixnodor.view.fragment;

class PublishCloseListener implements SearchUserFragment2.OnCloseListener {
    final PublishTipClickListener owner;

    PublishCloseListener(PublishTipClickListener host) {
        this.owner = host;
    }

    @Override
    public void onClose() {
        owner.host.onUserLeave();
    }
}
