/*
 * Builds a square box of three image tiles from an inflated layout. The constructor keeps the grid
 * and the three TopCropImageView children in inherited fields. resizeChildren reads the inherited
 * layoutWidth, makes the grid that size on both sides and gives indices 0 and 1 half-side squares.
 * Index 2 gets a half-width, full-height strip, so the areas add up to the whole square.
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

public class ThreeImageBoxView2 extends InterfaceGridlayout {


    public ThreeImageBoxView2(Context context) {
        this(context, null);
    }

    public ThreeImageBoxView2(Context context, AttributeSet attrs){
        super(context, attrs) ;
        imageViews = new ArrayList<>();
        activity = (MainActivity) context;
        // Attaching to this view means the returned view is this view, and the ids are looked up
        // among its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.three_imageview_box_view2, this, true);
        gridLayout = (GridLayout) view.findViewById(R.id.my_gridlayout);

        // walks the three image view ids starting at image1
        for(int i : new int[]{R.id.image1, R.id.image2, R.id.image3}){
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
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP =(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(1).setLayoutParams(layoutP);

        // With layoutWidth 700 this tile is 350 by 700, the height of two 350 by 350 tiles
        // together.
        layoutP =(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth;
        imageViews.get(2).setLayoutParams(layoutP);
    }
}
