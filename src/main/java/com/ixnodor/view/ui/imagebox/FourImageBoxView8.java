/*
 * Arranges four images in a square GridLayout: two half-width tiles a third tall, one full-width
 * strip a third tall and one half-width tile two thirds tall. Every size comes from the width
 * passed to setLayoutW. The constructor inflates the layout and fills imageViews. layoutImages
 * must run after setLayoutW and before setImageFiles, which scales the files from these sizes.
 */
package com.ixnodor.view.ui.imagebox;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.view.ui.TopCropImageView;

import java.util.ArrayList;

public class FourImageBoxView8 extends InterfaceGridlayout {

    public FourImageBoxView8(Context context) {
        this(context, null);
    }

    public FourImageBoxView8(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.four_imageview_box_view8, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Gathers the views whose id values run from R.id.image1 up to, but not including,
        // R.id.image5. The list follows id order.
        for (int i = R.id.image1; i < R.id.image5; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
    }

    @Override
    public void layoutImages() {
        // The grid's own params are set to a layoutWidth square before the tiles are sized.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // At layoutWidth 600 this yields 300x200, 300x200, 600x200 and 300x400, which fill the
        // 600x600 grid exactly because 600 divides evenly by both 2 and 3.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(0).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth * 2 / 3;
        imageViews.get(3).setLayoutParams(layoutParams);
    }
}
