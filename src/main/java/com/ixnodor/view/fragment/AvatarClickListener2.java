/*
 * Handles a tap on the poster's avatar in the image detail view: it records an EventLogger event,
 * then opens UserCenterFragment with the image's user serialized into the Bundle under
 * "bundle_key".
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.util.EventLogger;

class AvatarClickListener2 implements View.OnClickListener {
    final ImageDetailFragment fragment;

    AvatarClickListener2(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "图片详情_发图者头像");
        //打开用户中心
        Bundle args = new Bundle();
        args.putSerializable("bundle_key", fragment.imageInfo.user);
        UserCenterFragment.show(fragment.getMainActivity(), args);
    }
}
