package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the remaining-characters counter of the comment input in step with the text.
 */
class CommentTextWatcher implements TextWatcher {
    final ImageDetailFragment fragment;

    CommentTextWatcher(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateWordCount();
    }
}
