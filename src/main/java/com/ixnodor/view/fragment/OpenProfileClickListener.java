/*
 * Opens UserCenterFragment for the user shown in the home header, passing that User serialized
 * under "bundle_key", as AvatarClickListener2 does for detail images.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {
    final HomePagerFragment fragment;

    OpenProfileClickListener(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 打开用户信息
        Bundle args = new Bundle();
        args.putSerializable("bundle_key", fragment.headerHolder.user);
        UserCenterFragment.show(fragment.getHomeActivity(), args);
    }
}
