/*
 * Switches the search screen to tag results, hiding the user list and the choice buttons, and
 * starts a fresh search for the trimmed text of currentTagText.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.EventLogger;
import com.ixnodor.util.KeyboardUtils;

class TagSearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    TagSearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventLogger.logEvent(fragment.getActivity(), "发现_搜索_标签");

        KeyboardUtils.hideKeyboard(fragment.getMainActivity());
        fragment.userRefresh.setVisibility(View.GONE);
        fragment.tagRefresh.setVisibility(View.VISIBLE);
        fragment.choiceLayout.setVisibility(View.GONE);
        String key = fragment.currentTagText.getText().toString().trim();
        // Old results are cleared before any request, so an empty keyword leaves an empty tag list
        // with no request sent and no refresh indicator shown.
        fragment.tags.clear();
        fragment.tagAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(key)) {
            fragment.tagRefresh.setRefreshing(true);
            fragment.loadTags(true, key);
        }
    }
}
