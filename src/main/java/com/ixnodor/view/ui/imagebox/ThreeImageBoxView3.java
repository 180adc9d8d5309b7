/*
 * Builds a square box of three image tiles from an inflated layout. The constructor stores the
 * grid and the three TopCropImageView children in inherited fields. resizeChildren reads the
 * inherited layoutWidth, makes the grid that size on both sides and gives index 0 a half-width,
 * full-height strip. Indices 1 and 2 become half-side squares, so the three areas add up to the
 * square.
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

public class ThreeImageBoxView3 extends InterfaceGridlayout {


    public ThreeImageBoxView3(Context context) {
        this(context, null);
    }

    public ThreeImageBoxView3(Context context, AttributeSet attrs){
        super(context, attrs) ;
        imageViews = new ArrayList<>();
        // The cast throws ClassCastException unless the context is a MainActivity.
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.three_imageview_box_view3, this, true);
        gridLayout = (GridLayout) view.findViewById(R.id.my_gridlayout);
        view.findViewById(R.id.image1);
        view.findViewById(R.id.image2);

        // walks the three image view ids in order
        for(int i : new int[]{R.id.image1, R.id.image2, R.id.image3}){
            // Index 0 is image1, the tile resizeChildren makes full height; indices 1 and 2 become
            // half-side squares.
            imageViews.add((TopCropImageView) view.findViewById(i));
        }
    }

    @Override
    public void resizeChildren() {
        GridLayout.LayoutParams layoutP = (GridLayout.LayoutParams)gridLayout.getLayoutParams();
        layoutP.width = layoutWidth;
        layoutP.height = layoutWidth;
        gridLayout.setLayoutParams(layoutP);

        layoutP = (GridLayout.LayoutParams)imageViews.get(0).getLayoutParams();
        // With an odd layoutWidth of 901 this tile is 450 by 901 and each square tile 450 by 450.
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP =(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(1).setLayoutParams(layoutP);

        layoutP =(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(2).setLayoutParams(layoutP);
    }
}
