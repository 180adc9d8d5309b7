/*
 * Resends a chat message when its failed-status icon is tapped. It hides the icon and shows the
 * spinner at once, then hands the same message to the Gotye API through the adapter, and the next
 * bind redraws both views from the message status.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gotye.api.GotyeMessage;

class ResendClickListener implements View.OnClickListener {
final MessageAdapter2 adapter;
final ImageView imageView;
final ProgressBar progressBar;
final GotyeMessage message;

ResendClickListener(MessageAdapter2 adapter, ImageView imageView, ProgressBar progressBar, GotyeMessage message) {
    this.adapter = adapter;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.message = message;
}

@Override
public void onClick(View v) {
    imageView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    adapter.api.sendMessage(message);
}
}
