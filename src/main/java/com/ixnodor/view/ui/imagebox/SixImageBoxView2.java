/*
 * Sizes six equal tiles, each half the box width wide and a third of it tall, for two columns and
 * three rows inside a square grid. The constructor inflates the six-image layout into this view
 * and records the grid and six image views in id order. layoutImages then writes sizes from
 * layoutWidth, which setImageFiles reads to scale each file, so setLayoutW, layoutImages and
 * setImageFiles must run in that order.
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

public class SixImageBoxView2 extends InterfaceGridlayout {

    public SixImageBoxView2(Context context) {
        this(context, null);
    }

    public SixImageBoxView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.six_imageview_box_view2, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Five views come from the ids image1 up to, but not including, image6. image6 is then
        // added on its own.
        for (int i = R.id.image1; i < R.id.image6; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
        imageViews.add((TopCropImageView) group.findViewById(R.id.image6));
    }

    @Override
    public void layoutImages() {
        // Both grid sides take layoutWidth.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // At layoutWidth 900 every tile is 450x300, and six of them add up to 810000, the whole
        // square. At 1000 they are 500x333 because the height division truncates.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(0).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(3).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(4).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(4).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(5).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(5).setLayoutParams(layoutParams);
    }
}
