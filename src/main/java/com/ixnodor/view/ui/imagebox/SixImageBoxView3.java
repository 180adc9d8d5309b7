/*
 * Splits a square box into two large tiles, each three quarters wide and half tall, and four small
 * square tiles a quarter on each side. All sizes are computed from the width given to setLayoutW.
 * The constructor inflates the layout and gathers six views in id order. layoutImages writes the
 * sizes, which the base class reads in setImageFiles.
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

public class SixImageBoxView3 extends InterfaceGridlayout {

    public SixImageBoxView3(Context context) {
        this(context, null);
    }

    public SixImageBoxView3(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.six_imageview_box_view3, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Collects image1 up to, but not including, image6, then adds image6 separately, so the
        // list holds six views.
        for (int i = R.id.image1; i < R.id.image6; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
        imageViews.add((TopCropImageView) group.findViewById(R.id.image6));
    }

    @Override
    public void layoutImages() {
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // Multiplying by 3 before dividing by 4 keeps precision. At 1000 the large tiles are
        // 750x500 and the small ones are 250x250. Two large tiles at 375000 each plus four small
        // ones at 62500 each give 1000000, the whole square.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth * 3 / 4;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(0).setLayoutParams(layoutParams);

        // Tiles 1, 2, 4 and 5 are the quarter squares. Two quarter heights add up to a large
        // tile's half height: 250 + 250 = 500 at a width of 1000.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 4;
        layoutParams.height = layoutWidth / 4;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth / 4;
        layoutParams.height = layoutWidth / 4;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth * 3 / 4;
        layoutParams.height = layoutWidth / 2;
        imageViews.get(3).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(4).getLayoutParams();
        layoutParams.width = layoutWidth / 4;
        layoutParams.height = layoutWidth / 4;
        imageViews.get(4).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(5).getLayoutParams();
        layoutParams.width = layoutWidth / 4;
        layoutParams.height = layoutWidth / 4;
        imageViews.get(5).setLayoutParams(layoutParams);
    }
}
