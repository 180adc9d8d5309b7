/*
 * Lays out six image tiles in a square box. The constructor inflates a fixed layout into this view
 * and keeps the grid and its six TopCropImageView children in inherited fields. resizeChildren
 * sizes them from the inherited layoutWidth and sets the grid to layoutWidth square. The tile at
 * index 3 gets two thirds of a side and the other five one third, areas that sum to the full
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

public class SixImageBoxView5 extends InterfaceGridlayout {

    public SixImageBoxView5(Context context) {
        this(context, null);
    }

    public SixImageBoxView5(Context context, AttributeSet attrs){
        super(context, attrs);
        imageViews = new ArrayList<>();
        // The context must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) context;
        // With attachToRoot true the layout is added under this view and the returned view is this
        // view itself, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view5, this,true);
        gridLayout =(GridLayout) view.findViewById(R.id.my_gridlayout);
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
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(1).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(2).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(3).getLayoutParams();
        // Multiplying before dividing keeps precision: with layoutWidth 900 this tile is 600 and
        // each small tile 300.
        layoutP.width = layoutWidth*2/3;
        layoutP.height = layoutWidth*2/3;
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
