/*
 * Reacts to deletes in the comment input. It reopens the @ picker when an "@" is left just before
 * the cursor, and lets the input decide how a delete key press treats spans.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;

import com.ixnodor.view.ui.PublishEditText;

class PublishEditTextListener implements PublishEditText.OnDeleteOrInputListener {

    final ImageDetailFragment fragment;

    PublishEditTextListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the @ picker in typed mode when the character before the cursor is "@".
     */
    public void onTextDeleted() {
        int cursor = fragment.contentEdit.getSelectionStart();
        // The cursor and empty-text checks keep charAt from being called with index -1 or on empty
        // text.
        if (!TextUtils.isEmpty(fragment.contentEdit.getText()) && cursor != 0
                && fragment.contentEdit.getText().charAt(cursor - 1) == '@') {
            fragment.showAtSelector(false);
        }
    }

    /**
     * The result of skipSpanOnDelete is returned unchanged to the input.
     */
    public boolean onDeleteKeyDown() {
        return fragment.contentEdit.skipSpanOnDelete();
    }
}
