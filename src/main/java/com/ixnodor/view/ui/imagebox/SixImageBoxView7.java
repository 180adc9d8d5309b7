/*
 * Builds a square box of six image tiles in which the first tile in list order is the large one.
 * The constructor inflates the box's layout into this view, keeps the grid and gathers the six
 * TopCropImageView children. resizeChildren reads the inherited layoutWidth and sets the grid to
 * that square size. It then gives index 0 two thirds of a side and indices 1 to 5 one third, whose
 * areas add up to the square.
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

public class SixImageBoxView7 extends InterfaceGridlayout {

    public SixImageBoxView7(Context context) {
        this(context, null);
    }

    public SixImageBoxView7(Context context, AttributeSet attrs){
        super(context, attrs);
        imageViews = new ArrayList<>();
        // Stored in the inherited activity field; a context that is not a MainActivity makes this
        // cast throw.
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view7, this,true);
        gridLayout =(GridLayout) view.findViewById(R.id.my_gridlayout);
        // The loop stops before image6, so image6 is appended on the next line as the sixth entry.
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
        // With layoutWidth 600 this tile is 400 by 400 and each small tile 200 by 200.
        layoutP.width = layoutWidth*2/3;
        layoutP.height = layoutWidth*2/3;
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
