/*
 * Receives the passage picked in the browser and stores its title and subtitle on the publish
 * fragment, reached through the click listener that opened the browser.
 */
package com.ixnodor.view.fragment;

class PassageResultCallback implements BrowserFragment.BrowserCallback {
	
	final PassageLinkClickListener owner;

	PassageResultCallback(PassageLinkClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPassageAdded(String title, String subtitle) {
       	this.owner.fragment.passageTitle = title;
       	this.owner.fragment.passageSubtitle = subtitle;
       	// The fields must be set before refreshPassage so the view shows the new values.
       	this.owner.fragment.refreshPassage();
	}
}
