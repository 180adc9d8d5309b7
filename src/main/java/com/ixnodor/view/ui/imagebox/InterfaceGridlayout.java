/*
 * Shared base for the image boxes: a GridLayout that implements ImageBox and holds the state every
 * box uses. Subclasses fill gridLayout and imageViews in their constructors. Callers then pass a
 * width to setLayoutW, call layoutImages to size the tiles, and hand over files through
 * setImageFiles, which scales each file from those tile sizes. Finally they call loadImages to
 * display the files.
 */
package com.ixnodor.view.ui.imagebox;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.view.ui.TopCropImageView;

import java.util.ArrayList;

public abstract class InterfaceGridlayout extends GridLayout implements ImageBox {

    protected GridLayout gridLayout;
    protected MainActivity activity;
    protected int layoutWidth;
    /**
     * Stays null until setImageFiles runs. loadImages reads it by index, so calling loadImages
     * earlier throws.
     */
    protected ArrayList<com.hike.libary.model.ImageFile> imageFiles;
    protected ArrayList<TopCropImageView> imageViews = null;
    protected ImageBoxClickListener listener;

    public InterfaceGridlayout(Context context) {
        this(context, null);
    }

    /**
     * The cast needs a MainActivity context; any other Context throws ClassCastException.
     */
    public InterfaceGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setoClickListener(ImageBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLayoutW(int width) {
        layoutWidth = width;
    }

    @Override
    public ArrayList<com.hike.libary.model.ImageFile> getImageFiles() {
        return imageFiles;
    }

    @Override
    public void setImageFiles(ArrayList<com.hike.libary.model.ImageFile> imageFiles) {
        // Walks the grid's children, not imageFiles, so the list must hold at least as many files
        // as the grid has children. Each file is matched to the child at the same index.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            int width = gridLayout.getChildAt(i).getLayoutParams().width;
            int height = gridLayout.getChildAt(i).getLayoutParams().height;

            com.hike.libary.model.ImageFile file = imageFiles.get(i);
            com.hike.libary.model.ImageSize imageSize = com.hike.libary.util.ImageUtils.getImageSize(activity, file);

            if (imageSize == null) {
                file.setSize(gridLayout.getChildAt(i).getLayoutParams().width,
                        gridLayout.getChildAt(i).getLayoutParams().height);
            } else {
                int w = imageSize.getWidth();
                int h = imageSize.getHeight();

                // For example, a 450x300 cell and a 600x600 image give a scaleX of 0.75 and a
                // scaleY of 0.5. Because scaleX is the larger, the height becomes 600*0.75 = 450
                // and the file gets 450x450, which covers the cell.
                float scaleX = (float) width / (float) w;
                float scaleY = (float) height / (float) h;

                // Scale the image so it covers the whole cell, keeping its aspect ratio
                if (scaleX < scaleY) {
                    width = (int) (w * scaleY);
                } else {
                    height = (int) (h * scaleX);
                }
                file.setSize(width, height);
            }
        }

        this.imageFiles = imageFiles;
    }

    @Override
    public void loadImages(boolean isShowAll, boolean canDel) {
        // When isShowAll is set, the activity's plain loader is used; otherwise the view is
        // switched to CENTER_CROP first and the crop loader is used. Each view also gets canDel
        // and a listener built from this box and the view's index.
        for (int i = 0; i < imageViews.size(); i++) {
            if (isShowAll) {
                activity.getImageLoader().displayImage(getImageFiles().get(i), imageViews.get(i));
            } else {
                imageViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                activity.getCropImageLoader().displayImage(getImageFiles().get(i), imageViews.get(i));
            }
            imageViews.get(i).setis_Editable(canDel);
            imageViews.get(i).setOnClickListener(new ItemClickListener(this, i));
        }
    }
}
