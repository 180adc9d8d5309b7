package com.ixnodor.view.ui.imagebox;

import android.view.View;

/**
 * Tap on the picture at one index of an image box, reported to the box's click listener.
 */
class ItemClickListener implements View.OnClickListener {

    final InterfaceGridlayout box;
    final int index;

    ItemClickListener(InterfaceGridlayout box, int index) {
        this.box = box;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (box.listener != null) {
            box.listener.onImageClick(box, index);
        }
    }
}
