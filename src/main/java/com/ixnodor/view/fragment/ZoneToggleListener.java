/*
 * Toggles sharing to the third share target (index 2 of shareSelected) and swaps the zone icon to
 * match. The publish listener and upload task read the same array.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class ZoneToggleListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	ZoneToggleListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// The stored flag changes first, and the icon then follows the new value.
		fragment.shareSelected[2] = !fragment.shareSelected[2];
        if (fragment.shareSelected[2]) {
          fragment.qqImage.setImageResource(R.drawable.tplus_release_zone);
        } else {
          fragment.qqImage.setImageResource(R.drawable.tplus_release_zone_click);
        }
	}
}
