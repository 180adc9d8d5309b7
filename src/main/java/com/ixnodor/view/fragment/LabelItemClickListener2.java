/*
 * Routes taps on tag items to a screen pushed onto the main activity with slide animations. It
 * also forwards loaded images to the host fragment, which shows them now or defers them until it
 * is visible.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.adapter.TagAdapter;
import com.ixnodor.model.Tag;

class LabelItemClickListener2 implements TagAdapter.TagItemListener {
	private final UserTagListFragment fragmentHost;

	LabelItemClickListener2(UserTagListFragment fragmentHost) {
		this.fragmentHost = fragmentHost;
	}

	@Override
	public void onItemClick(int position, final Tag tag) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (tag.type) {
		// Type 0 with brand 0 opens SearchTagFragment with a title. Type 0 with any other brand
		// falls through to LabelDetailFragment, as do types 1, 2 and all the rest.
		case 0:
			if (tag.brand == 0) {
				fragment = new SearchTagFragment();
				bundle.putSerializable("tplus_lablebean_key", tag);
				bundle.putString("title_name", tag.name);	
				break;
			}
		case 1:
		case 2:
		default:
			fragment = new LabelDetailFragment();
			bundle.putSerializable("tplus_lablebean_key", tag);
			break;
		}
		fragment.setArguments(bundle);
		fragmentHost
				.getMainActivity()
				.addFragment(fragment,
						R.id.main_root,
						R.anim.push_left_in, R.anim.push_left_out,
						R.anim.in_righttoleft, R.anim.out_lefttoright);

	}

	@Override
	public void onImageLoaded(ImageRequest request,
			RecyclingImageView imageView) {
		fragmentHost.showImageOrDefer(imageView, request);
	}

}
