package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.adapter.TagAdapter;
import com.ixnodor.model.Tag;

/**
 * Item callbacks from TagAdapter in UserTagFragment: a tap opens a page for the tag, and a loaded
 * image request goes to the fragment's show-or-defer logic.
 */
class TagClickListener2 implements TagAdapter.TagItemListener {
    final UserTagFragment fragment;

    TagClickListener2(UserTagFragment usertagfragment) {
        fragment = usertagfragment;
    }

    @Override
    public void onItemClick(int i, Tag tag) {
        Bundle bundle = new Bundle();
        Fragment fragment1 = null;
        // Type 0 with brand 0 uses its own branch. Any other brand falls through into case 2, so
        // type 0 always opens SearchTagFragment with the tag and its name as title, just like type
        // 2. Every other type opens LabelDetailFragment with only the tag.
        switch (tag.type) {
	        case 0:
			    if (tag.brand == 0){
				    fragment1 = new SearchTagFragment();
				    bundle.putSerializable("tplus_lablebean_key", tag);
				    bundle.putString("title_name", tag.name);
				    break;
			    }
			    // falls through to the same handling as type 2
	        case 2:
			    fragment1 = new SearchTagFragment();
			    bundle.putSerializable("tplus_lablebean_key", tag);
			    bundle.putString("title_name", tag.name);
			    break;
	        default:
			    fragment1 = new LabelDetailFragment();
			    bundle.putSerializable("tplus_lablebean_key", tag);
			    break;
        }
        fragment1.setArguments(bundle);
        // Pushed into main_root with the slide enter and exit animations followed by the two
        // reverse ones.
        fragment.getMainActivity().addFragment(fragment1, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
    }

    @Override
    public void onImageLoaded(ImageRequest d, RecyclingImageView view) {
        // Shown at once while UserTagFragment is user-visible; otherwise kept until it becomes
        // visible.
        fragment.showOrDeferImage(view, d);
    }
}
