/*
 * Back-button listener for the liked-items fragment; a click asks the main activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener7 implements View.OnClickListener {

    final MUserFavedFragment owner;

    BackClickListener7(MUserFavedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getMainActivity().goBack();
    }
}
