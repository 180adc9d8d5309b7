package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

// 从相册中选照片
class PhotoSelectClickListener implements View.OnClickListener {

    final CameraFragment fragment;

    PhotoSelectClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the album screen opens.
        EventLogger.logEvent(fragment.getActivity(), "发布_相册");
        AlbumFragment photoSelectFragment = new AlbumFragment();
        // The album takes the camera's picture type (tplus_pic_type), which sets how many images
        // may be picked.
        photoSelectFragment.setArguments(new Bundle(fragment.getArguments()));
        // The album picker is added over the camera in camera_main, so cancelling it returns to
        // the camera.
        fragment.getCameraActivity().addFragment(photoSelectFragment, R.id.camera_main);
    }
}
