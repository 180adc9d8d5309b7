package com.ixnodor.view.ui.imagebox;

/**
 * Told which picture of an image box was tapped.
 */
public interface ImageBoxClickListener {

    void onImageClick(ImageBox box, int index);
}
