/*
 * Switches the user-picker dialog between its followed-users list and its search results as the
 * search text changes. Each change empties the current results and, for non-empty text, starts a
 * search from page 1. afterTextChanged shows the clear icon only while there is text.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UserSearchTextWatcher implements TextWatcher {

	/**
	 * Remembers whether the clear icon is off, so the drawable is changed only when the text flips
	 * between empty and non-empty.
	 */
	private boolean clearIconHidden;

	final SelectUserDialog dialog;

	UserSearchTextWatcher(SelectUserDialog dialog) {
		this.dialog = dialog;
		clearIconHidden = true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Old results are cleared first, before the new query's load starts.
		if (dialog.searchAdapter != null) {
			dialog.searchUsers.clear();
			dialog.searchAdapter.notifyDataSetChanged();
		}

		if (TextUtils.isEmpty(s)) {
			if (dialog.attentionRefreshLayout.getVisibility() != View.VISIBLE) {
				dialog.searchRefreshLayout.setVisibility(View.GONE);
				dialog.attentionRefreshLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Paging restarts at 1 for every new query.
			this.dialog.searchPage = 1;
			dialog.loadSearchUsers(dialog.searchInput.getText().toString());
			if (dialog.searchRefreshLayout.getVisibility() != View.VISIBLE) {
				dialog.attentionRefreshLayout.setVisibility(View.GONE);
				dialog.searchRefreshLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			if (!clearIconHidden) {
				dialog.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				clearIconHidden = true;
			}
		} else {
			if (clearIconHidden) {
				dialog.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, dialog.clearDrawable, null);
				clearIconHidden = false;
			}
		}
	}
}
