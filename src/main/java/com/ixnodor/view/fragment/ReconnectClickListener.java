/*
 * Handles the reconnect button. It switches the banner to its connecting state at once, then
 * starts GotyeService with the "gotyeim.login" action; the login callbacks later set the final
 * state.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.view.View;

import com.ixnodor.service.GotyeService;

class ReconnectClickListener implements View.OnClickListener {
    final MessageFragment3 owner;
    ReconnectClickListener(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showConnectState(-1);
        Intent intent = new Intent(owner.getMainActivity(), GotyeService.class);
        intent.setAction("gotyeim.login");
        owner.getMainActivity().startService(intent);
    }
}
