/*
 * Shows a single image that fills a square box. The constructor inflates the one-image layout and
 * collects its only view. layoutImages gives both the grid and that view the full width passed to
 * setLayoutW as their width and height.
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

public class OneImageBoxView1 extends InterfaceGridlayout {

    public OneImageBoxView1(Context context) {
        this(context, null);
    }

    public OneImageBoxView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageViews = new ArrayList<>();

        activity = (MainActivity) context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View group = inflater.inflate(R.layout.one_imageview_box_view1, this, true);

        gridLayout = (GridLayout) group.findViewById(R.id.my_gridlayout);

        // The range from image1 up to, but not including, image2 holds one id, so the list gets
        // exactly one view.
        for (int i = R.id.image1; i < R.id.image2; i++) {
            imageViews.add((TopCropImageView) group.findViewById(i));
        }
    }

    @Override
    public void layoutImages() {
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        gridLayout.setLayoutParams(layoutParams);

        // The tile matches the grid, for example 720x720 for a width of 720, so setImageFiles
        // scales the file to cover the whole square.
        layoutParams = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        imageViews.get(0).setLayoutParams(layoutParams);
    }
}
