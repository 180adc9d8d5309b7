package com.ixnodor.view.fragment;

class PrivateLetterCallback implements PrivateLetterHelper.Callback {

final PrivateLetterClickListener owner;
	
	PrivateLetterCallback(PrivateLetterClickListener owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Nothing happens on return from the private-letter screen.
	 */
	@Override
	public void onBack() {
	}
}
