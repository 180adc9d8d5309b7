/*
 * Opens the in-app browser from the publish screen so a passage link can be attached. The keyboard
 * is hidden first. The current passage title is handed over, and a PassageResultCallback writes
 * the chosen passage back into the fragment.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class PassageLinkClickListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	PassageLinkClickListener(PublishFragment fragment) {
    	
		this.fragment = fragment;
	}

	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.editText);
       	Bundle args = new Bundle();
       	// The current passageTitle is stored under the key "passageUrl", so the browser starts
       	// from whatever was attached before.
       	args.putString("passageUrl", fragment.passageTitle);
       	BrowserFragment.show(fragment.getPublishActivity(), args, new PassageResultCallback(this));
	}
}
