/*
 * Builds a square box of six image tiles from an inflated layout and sizes the tiles in code. The
 * constructor stores the grid and six TopCropImageView children in inherited fields.
 * resizeChildren then reads the inherited layoutWidth and makes the grid that wide and tall. It
 * gives the tile at index 1 two thirds of a side and the other five one third, so their areas, 4/9
 * plus 5/9, fill the square.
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

public class SixImageBoxView4 extends InterfaceGridlayout {

    public SixImageBoxView4(Context context) {
        this(context, null);
    }

    public SixImageBoxView4(Context context, AttributeSet attrs){
        super(context, attrs);
        imageViews = new ArrayList<>();
        // Throws ClassCastException unless the context is a MainActivity.
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view4, this,true);
        gridLayout =(GridLayout) view.findViewById(R.id.my_gridlayout);
        // Collects views in increasing id order from image1 up to but not including image6, which
        // is added after the loop; resizeChildren picks each tile's size by this list index.
        for(int i=R.id.image1; i< R.id.image6; i++){
            imageViews.add((TopCropImageView) view.findViewById(i));
        }
        imageViews.add((TopCropImageView) view.findViewById(R.id.image6));
    }

    @Override
    public void resizeChildren() {
        GridLayout.LayoutParams layoutP = (GridLayout.LayoutParams)gridLayout.getLayoutParams();
        layoutP.width = layoutWidth;
        layoutP.height = layoutWidth;
        gridLayout.setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(0).getLayoutParams();
        // Integer division rounds down: with layoutWidth 1000 a small tile is 333 and the large
        // one is (1000*2)/3 = 666.
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth*2/3;
        layoutP.height = layoutWidth*2/3;
        imageViews.get(1).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(2).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(3).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(3).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(4).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(4).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(5).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(5).setLayoutParams(layoutP);

    }
}
