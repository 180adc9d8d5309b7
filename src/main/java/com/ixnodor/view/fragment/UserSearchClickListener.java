/*
 * Switches the search screen to user results, hiding the tag list and the choice buttons, and
 * starts a fresh user search for the trimmed text of currentUserText.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.EventLogger;
import com.ixnodor.util.KeyboardUtils;

class UserSearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    UserSearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventLogger.logEvent(fragment.getActivity(), "发现_搜索_用户");

        KeyboardUtils.hideKeyboard(fragment.getMainActivity());
        fragment.userRefresh.setVisibility(View.VISIBLE);
        fragment.tagRefresh.setVisibility(View.GONE);
        fragment.choiceLayout.setVisibility(View.GONE);
        String name = fragment.currentUserText.getText().toString().trim();
        // Clearing and notifying first means an empty name leaves a blank list, with no request
        // sent and no spinner shown.
        fragment.users.clear();
        fragment.userAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(name)) {
            fragment.userRefresh.setRefreshing(true);
            fragment.loadUsers(true, name);
        }
    }
}
