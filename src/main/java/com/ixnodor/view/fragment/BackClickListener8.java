/*
 * Click handler for UserTagFragment's title-bar back button that asks the hosting MainActivity to
 * navigate back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener8 implements View.OnClickListener {
    final UserTagFragment fragment;

    BackClickListener8(UserTagFragment usertagfragment) {
        fragment = usertagfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getMainActivity().goBack();
    }
}
