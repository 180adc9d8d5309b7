/*
 * Back button handler for SearchUserFragment2: it hides the soft keyboard, then pops the fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

/*返回按钮的监听*/
class SearchUserBackListener implements View.OnClickListener {
    final SearchUserFragment2 fragment;

    SearchUserBackListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the pop, while the activity reference is still used.
        KeyboardUtils.hideKeyboard(fragment.getMainActivity());
        fragment.getMainActivity().popFragment();
    }

}
