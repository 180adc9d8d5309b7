/*
 * Handles taps on LabelAddFragment2's root layout. A tap while the keyboard is open only hides it,
 * and a tap with no keyboard showing dismisses the dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class DismissClickListener2 implements View.OnClickListener {

    final LabelAddFragment2 fragment;

    DismissClickListener2(LabelAddFragment2 labelAddFragment2) {

        this.fragment = labelAddFragment2;
    }

    @Override
    public void onClick(View v) {

        // etUserContent stays null until the at-user step has been opened, so it is null-checked
        // before its keyboard state is tested.
        if (KeyboardUtils.isKeyboardActive(fragment.getPublishActivity(), fragment.contentEdit)
                || (fragment.etUserContent != null && KeyboardUtils.isKeyboardActive(fragment.getPublishActivity(), fragment.etUserContent))) {
            if (fragment.isAtMode) {
                KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.etUserContent);
            } else {
                KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.contentEdit);
            }
        } else {
            fragment.dismiss();
        }
    }
}
