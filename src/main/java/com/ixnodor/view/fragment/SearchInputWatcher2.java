/*
 * Text watcher for the search field of SearchFragment: it copies each edit into the tag and user
 * labels and shows or hides the choice panel depending on whether any text is left.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入框的监听<br>
 *
 */
class SearchInputWatcher2 implements TextWatcher {
    final SearchFragment host;

    SearchInputWatcher2(SearchFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both labels get the full current text on every change, so they always mirror the field.
        host.currentTagText.setText(s.toString());
        host.currentUserText.setText(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field hides the choice panel and both refresh views. Typing again shows
        // only the choice panel, and the refresh views keep whatever visibility they had.
        if (TextUtils.isEmpty(s)) {
            host.choiceLayout.setVisibility(View.GONE);
            host.tagRefresh.setVisibility(View.GONE);
            host.userRefresh.setVisibility(View.GONE);
        } else {
            host.choiceLayout.setVisibility(View.VISIBLE);
        }
    }
}
