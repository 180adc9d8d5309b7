/*
 * Sizes four image tiles inside a square grid whose side is the width given to setLayoutW. The
 * constructor inflates the four-image layout into this view and collects the grid and its image
 * views. layoutImages writes pixel sizes into their layout params, and the base class's
 * setImageFiles later reads those sizes to scale each file, so layoutImages has to run before it.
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

public class FourImageBoxView6 extends InterfaceGridlayout {

    public FourImageBoxView6(Context context) {
        this(context, null);
    }

    public FourImageBoxView6(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.four_imageview_box_view6, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Walks the raw id values from R.id.image1 up to, but not including, R.id.image5. The list
        // order follows those ids, and layoutImages and loadImages index by that order.
        for (int i = R.id.image1; i < R.id.image5; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
    }

    @Override
    public void layoutImages() {
        // The grid is made square. If setLayoutW was never called, layoutWidth is still 0 and
        // every size below comes out 0.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // With layoutWidth 900 the tiles are 900x300, 450x300, 450x600 and 450x300, and their
        // areas add up to the 900x900 square. At a width of 1000, integer division gives heights
        // of 333 and 666.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(0).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth * 2 / 3;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(3).setLayoutParams(layoutParams);
    }
}
