/*
 * Listener handed to FavUserFragment; its onBack is empty, so going back triggers nothing here.
 */
package com.ixnodor.view.fragment;

class PrivateLetterCallback implements FavUserFragment.BackListener {

final PrivateLetterClickListener owner;
	
	PrivateLetterCallback(PrivateLetterClickListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onBack() {
	}
}
