/*
 * Text watcher for the user search field. Every edit triggers a full reload of the list, and after
 * the edit it adds or removes the right-side icon depending on whether the field has text.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/*
* 搜索框的监听事件
* */
class SearchUserTextWatcher implements TextWatcher {

    final SearchUserFragment2 fragment;
    /**
     * True while the field shows no right drawable, so the drawables are changed only when the
     * field moves between empty and non-empty.
     */
    private boolean clearIconShown;

    SearchUserTextWatcher(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
        // Starts true to match a field that begins with no drawable.
        this.clearIconShown = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each character typed or deleted starts a new request from page 1.
        fragment.onRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "a" into an empty field sets clearIcon once and the flag to false; "ab" changes
        // nothing more; deleting back to empty removes the drawable and sets the flag to true.
        if (TextUtils.isEmpty(s)) {
            if (!clearIconShown) {
                fragment.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                clearIconShown = true;
            }
        } else {
            if (clearIconShown) {

                fragment.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.clearIcon, null);
                clearIconShown = false;
            }
        }
    }
}
