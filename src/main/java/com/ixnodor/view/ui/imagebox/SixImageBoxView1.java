/*
 * Sizes six equal tiles for three columns and two rows in a square grid: each tile is a third of
 * the width passed to setLayoutW wide and half of it tall. The constructor inflates the six-image
 * layout and gathers the views. Unlike the other boxes, it leaves activity to the base
 * constructor, which already casts the context. layoutImages must come before setImageFiles, which
 * reads these sizes.
 */
package com.ixnodor.view.ui.imagebox;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.view.ui.TopCropImageView;

import java.util.ArrayList;

public class SixImageBoxView1 extends InterfaceGridlayout {

    public SixImageBoxView1(Context context) {
        this(context, null);
    }

    public SixImageBoxView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.six_imageview_box_view1, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // The loop covers the ids from image1 up to, but not including, image6, which is five
        // views. The line after it adds image6, giving six views in id order.
        for (int i = R.id.image1; i < R.id.image6; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
        imageViews.add((TopCropImageView) group.findViewById(R.id.image6));
    }

    @Override
    public void layoutImages() {
        // The grid is set to a square whose side is layoutWidth.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // With layoutWidth 900, each tile is 300x450, and six of them cover 810000 pixels, the
        // full square. With 1000, 1000/3 truncates to 333, so the three columns come out a pixel
        // short.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(0).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(3).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(4).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(4).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(5).getLayoutParams();
        layoutParams.width = layoutWidth / 3;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(5).setLayoutParams(layoutParams);
    }
}
