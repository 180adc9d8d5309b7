/*
 * Opens the user center for the author of the tapped picture. The index comes from the avatar's
 * tag under the home_item_userico key, which SearchPicAdapter.getView sets, and the Atlas at that
 * index supplies the user placed in the bundle.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.UserCenterFragment;

class PicClickListener implements View.OnClickListener {
	final SearchPicAdapter adapter;

	PicClickListener(SearchPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Bundle userBundle = new Bundle();
		int index = (Integer) v.getTag(R.id.home_item_userico);
		Atlas atlas = adapter.getItem(index);
		userBundle.putSerializable("bundle_key", atlas.user);

		UserCenterFragment.show(adapter.activity, userBundle);
	}
}
