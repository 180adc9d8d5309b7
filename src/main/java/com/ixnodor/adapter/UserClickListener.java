/*
 * Opens the user centre page for the row whose avatar was tapped, after logging an analytics
 * event.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.UserCenterFragment;

class UserClickListener implements View.OnClickListener {
    final SuperUserAdapter adapter;

    UserClickListener(SuperUserAdapter superUserAdapter) {
        this.adapter = superUserAdapter;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(adapter.activity, "发现_达人_用户个人页");
        Bundle bundle3 = new Bundle();
        // The tag is the row position that SuperUserAdapter.getView stores on each bind, so a
        // recycled avatar points at the row it currently shows.
        int userUd = (Integer) v.getTag(R.id.home_item_userico);
        bundle3.putSerializable("bundle_key", adapter.getItem(userUd).user);
        UserCenterFragment.show(adapter.activity, bundle3);
    }
}
