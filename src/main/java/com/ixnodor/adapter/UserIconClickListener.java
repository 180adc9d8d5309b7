/*
 * Opens the user center for the author of the tapped avatar's feed card.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.view.fragment.UserCenterFragment;

class UserIconClickListener implements View.OnClickListener {
    final UserCenterAdapter adapter;

    UserIconClickListener(UserCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Reads the position that UserCenterAdapter.getView stored under this id; if no tag had
        // been set, unboxing null would throw.
        int position = (Integer) view.getTag(R.id.home_item_userico);
        bundle.putSerializable("bundle_key", this.adapter.getFeedAt(position).user);
        UserCenterFragment.show(this.adapter.activity, bundle);
    }
}
