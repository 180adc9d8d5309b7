/*
 * Opens a LabelDetailFragment for the tapped row of the activity list. The position indexes
 * directly into the fragment's items list. The Tag is passed as a serializable argument under
 * tplus_lablebean_key, and the detail page is shown in the main root container.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.R;
import com.ixnodor.model.Tag;

 class TagItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityListFragment tagFragment;

	TagItemClickListener(ActivityListFragment t) {
		tagFragment = t;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tag tag = tagFragment.items.get(position);

		LabelDetailFragment detailFragment = new LabelDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tplus_lablebean_key", tag);
		detailFragment.setArguments(bundle);
		tagFragment
				.getMainActivity()
				.openFragment(detailFragment, R.id.main_root);
	}
}
