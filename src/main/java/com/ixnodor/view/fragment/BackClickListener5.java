/*
 * Sends the label detail screen's back-button click to the main activity's goBack.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
final LabelDetailFragment owner;

BackClickListener5(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onClick(View view) {
   owner.getMainActivity().goBack();
}
}
