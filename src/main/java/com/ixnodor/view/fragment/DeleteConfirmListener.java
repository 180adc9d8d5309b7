/*
 * Handles the Confirm button of the delete-chat popup. It deletes the chosen session through the
 * chat API, reloads the session list from the API and then closes the popup.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.gotye.api.GotyeChatTarget;

class DeleteConfirmListener implements View.OnClickListener {
    final ItemLongClickListener outer;
    final int position;
    final PopupWindow popup;
    DeleteConfirmListener(ItemLongClickListener outer, int position, PopupWindow popup) {
        this.outer = outer;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The position is reduced by one because the list carries the system-message header row at
        // index 0, so list position 1 is adapter entry 0.
        GotyeChatTarget trget = outer.owner.adapter
                .getTarget(position - 1);
        outer.owner.gotyeApi.deleteSession(trget, false);

        outer.owner.refreshSessions();
        popup.dismiss();
    }
}
