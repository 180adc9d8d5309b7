package com.ixnodor.view.ui.imagebox;

import android.view.View;

import java.util.ArrayList;

/**
 * A box that shows several pictures in a fixed grid pattern (see InterfaceGridlayout).
 * The owner sets the box width, sizes the frame and cells, hands over the picture files and
 * then loads them. A box sizes itself in the one of resizeLayout / resizeChildren /
 * layoutImages it overrides; the others do nothing.
 */
public interface ImageBox {

    View getView();

    void setoClickListener(ImageBoxClickListener listener);

    void setLayoutW(int width);

    ArrayList<com.hike.libary.model.ImageFile> getImageFiles();

    void setImageFiles(ArrayList<com.hike.libary.model.ImageFile> imageFiles);

    void loadImages(boolean isShowAll, boolean canDel);

    /** Sizes the frame and its cells from the box width. */
    default void resizeLayout() {
    }

    /** Sizes the cells from the box width. */
    default void resizeChildren() {
    }

    /** Sizes the cells from the box width. */
    default void layoutImages() {
    }
}
