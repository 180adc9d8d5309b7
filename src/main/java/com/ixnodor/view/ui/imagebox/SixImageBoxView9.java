/*
 * Lays out six image tiles in a square box whose tiles are all half of layoutWidth wide. The
 * constructor inflates the layout and collects the grid and six TopCropImageView children.
 * resizeChildren then sizes the grid to layoutWidth square and the tiles at indices 0 and 1 to
 * half-side squares. The tiles at 2 to 5 become half-width, quarter-height strips, and together
 * all six fill the square's area.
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

public class SixImageBoxView9 extends InterfaceGridlayout {

    public SixImageBoxView9(Context context) {
        this(context, null);
    }

    public SixImageBoxView9(Context context, AttributeSet attrs){
        super(context, attrs);
        imageViews = new ArrayList<>();
        // Throws ClassCastException when the context is not a MainActivity.
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view9, this,true);
        gridLayout =(GridLayout) view.findViewById(R.id.my_gridlayout);
        // List order follows id values from image1 upward, and image6 is added after the loop,
        // giving six entries for resizeChildren to index.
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
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(0).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(1).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/2;
        imageViews.get(1).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(2).getLayoutParams();
        // Quarter-height strips: at layoutWidth 801 this is 801/2 = 400 wide and 801/4 = 200 tall,
        // both rounded down.
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(2).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(3).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(3).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(4).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(4).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(5).getLayoutParams();
        layoutP.width = layoutWidth/2;
        layoutP.height = layoutWidth/4;
        imageViews.get(5).setLayoutParams(layoutP);

    }
}
