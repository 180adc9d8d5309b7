/*
 * Forwards a user chosen in the select-user dialog to the publish fragment, which inserts the
 * @-mention together with the isTip flag.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.User;

class UserSelectListener implements SelectUserDialog.UserSelectListener {
	
	final PublishFragment fragment;

	UserSelectListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserSelected(User user, boolean isTip) {
		this.fragment.insertAtUser(user, isTip);
	}
}
