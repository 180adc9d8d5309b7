/*
 * Builds a four-image box that inflates its own layout into this view and keeps the inner grid and
 * four image views. layoutImages sizes them against the square side stored by setLayoutW. The
 * sizes land in each view's layout params, where the base class's setImageFiles reads them to
 * scale the files, so layout must happen before files are set.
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

public class FourImageBoxView7 extends InterfaceGridlayout {

    public FourImageBoxView7(Context context) {
        this(context, null);
    }

    public FourImageBoxView7(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.four_imageview_box_view7, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Collects the views for id values from image1 through one below image5, in ascending id
        // order. The indexes 0 to 3 in layoutImages refer to that order.
        for (int i = R.id.image1; i < R.id.image5; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
    }

    @Override
    public void layoutImages() {
        // Both sides of the grid get layoutWidth, so the box is always square.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // For layoutWidth 900, tile 0 is 900x300, tile 1 is 450x600, and tiles 2 and 3 are 450x300
        // each, which together give 810000 pixels, the full square. Multiplying before dividing
        // keeps the two-thirds height at 666 for a width of 1000.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(0).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth * 2 / 3;
        imageViews.get(1).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(2).setLayoutParams(layoutParams);

        layoutParams = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(3).setLayoutParams(layoutParams);
    }
}
