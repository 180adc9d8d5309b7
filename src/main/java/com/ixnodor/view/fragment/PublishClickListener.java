package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.ImageView;
import com.ixnodor.util.EventLogger;

class PublishClickListener implements View.OnClickListener {

    final CameraFragment fragment;
    final ImageView imageView;

    PublishClickListener(CameraFragment fragment,ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Logs the publish event, then disables the image view before starting the cover
        // animation and taking the picture.
        EventLogger.onEvent(fragment.getActivity(), "发布_相机");
        this.imageView.setEnabled(false);
        fragment.animateCoverIn();
        fragment.takePhoto();
    }

}
