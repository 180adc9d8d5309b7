/*
 * Builds a square box of three image tiles. The constructor inflates a fixed layout into this view
 * and stores the grid and three TopCropImageView children in inherited fields. resizeChildren
 * sizes them from the inherited layoutWidth. The tiles at indices 0 and 1 become half-side squares
 * and the tile at index 2 a full-width, half-height strip, together covering the layoutWidth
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

public class ThreeImageBoxView1 extends InterfaceGridlayout {


    public ThreeImageBoxView1(Context context) {
        this(context, null);
    }

    public ThreeImageBoxView1(Context context, AttributeSet attrs){
        super(context, attrs) ;
        imageViews = new ArrayList<>();
        // Throws ClassCastException for any context that is not a MainActivity.
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.three_imageview_box_view1, this, true);
        gridLayout = (GridLayout) view.findViewById(R.id.my_gridlayout);
        view.findViewById(R.id.image1);
        view.findViewById(R.id.image2);

        // walks the three image view ids in order
        for(int i : new int[]{R.id.image1, R.id.image2, R.id.image3}){
            // List index 0, 1, 2 maps to image1, image2, image3, which is how resizeChildren picks
            // each tile's size.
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

        layoutP =(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        // With layoutWidth 1000 this tile is 1000 by 500, as wide as the two 500 by 500 tiles
        // together.
        layoutP.width = layoutWidth;
        layoutP.height = layoutWidth/2;
        imageViews.get(2).setLayoutParams(layoutP);
    }
}
