/*
 * Fills a square grid with four images sized from the width stored by setLayoutW. The first tile
 * is half wide and two thirds tall, the next two are half wide and a third tall, and the last
 * spans the full width at a third tall. The constructor inflates the layout and records the grid
 * and the views in id order. layoutImages writes the sizes that setImageFiles later reads.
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

public class FourImageBoxView9 extends InterfaceGridlayout {

    public FourImageBoxView9(Context context) {
        this(context, null);
    }

    public FourImageBoxView9(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.four_imageview_box_view9, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // Takes the ids from image1 up to, but not including, image5, so the list follows
        // ascending id values.
        for (int i = R.id.image1; i < R.id.image5; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
    }

    @Override
    public void layoutImages() {
        // The grid gets layoutWidth for both width and height.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // At 1200 the tiles are 600x800, 600x400, 600x400 and 1200x400. At widths that are not
        // divisible by 6, the truncated sizes can fall a pixel short of the square's side.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth / 2;
        layoutParams.height = layoutWidth * 2 / 3;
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
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth / 3;
        imageViews.get(3).setLayoutParams(layoutParams);
    }
}
