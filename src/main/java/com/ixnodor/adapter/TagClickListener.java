/*
 * Opens a tag search when a tag label from UploadGridAdapter2 is tapped. The Tag and its name go
 * into the fragment's arguments, and the adapter's MainActivity adds the fragment into main_root
 * with slide animations.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.view.fragment.SearchTagFragment;

final class TagClickListener implements View.OnClickListener {
    final UploadGridAdapter2 adapter;
    final Tag tag;

    TagClickListener(UploadGridAdapter2 adapter, Tag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new SearchTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", this.tag);
        bundle.putString("title_name", tag.name);
        fragment.setArguments(bundle);
        adapter.activity.addFragment(fragment, R.id.main_root,
                R.anim.push_left_in, R.anim.push_left_out,
                R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}
