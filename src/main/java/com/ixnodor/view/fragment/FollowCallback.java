/*
 * Given to FollowHelper as its listener; onBack is empty, so returning triggers nothing here.
 */
package com.ixnodor.view.fragment;

class FollowCallback implements FollowHelper.FavoriteListener {
	
	final FollowClickListener2 owner;

	FollowCallback(FollowClickListener2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onBack() {
	}
}
