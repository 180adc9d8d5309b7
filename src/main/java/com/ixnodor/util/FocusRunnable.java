/*
 * Moves focus to the view, then asks the input method to show the keyboard for it with
 * SHOW_IMPLICIT.
 */
package com.ixnodor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Gives the view focus and shows the soft keyboard for it.
 */
class FocusRunnable implements Runnable {

    private final View view;

    FocusRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case only the focus is moved.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
