/*
 * Builds a square box of six image tiles, each half of layoutWidth wide. The constructor inflates
 * the layout and collects the grid and six TopCropImageView children. resizeChildren makes the
 * grid layoutWidth square and the tiles at indices 0 to 3 a quarter of a side tall. The tiles at 4
 * and 5 become half a side tall, so four eighths plus two quarters fill the square.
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

public class SixImageBoxView8 extends InterfaceGridlayout {

    public SixImageBoxView8(Context context) {
        this(context, null);
    }

    public SixImageBoxView8(Context context, AttributeSet attrs){
        super(context, attrs);

        imageViews = new ArrayList<>();
        activity = (MainActivity) context;
        // Inflating with attachToRoot true returns this view, so findViewById below searches the
        // newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view8, this,true);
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
        // Indices 0 to 3 are half-width, quarter-height strips: with layoutWidth 800 each is 400
        // by 200, so four of them cover half the square.
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(1).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(2).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(3).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(3).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(4).getLayoutParams();
        // Indices 4 and 5 are half-side squares, 400 by 400 at layoutWidth 800.
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(4).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(5).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(5).setLayoutParams(layoutP);

    }
}
