/*
 * A click listener whose handler is empty, so clicks on its view have no effect.
 */
package com.ixnodor.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final UserListAdapter owner;

    NoOpClickListener(UserListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
