/*
 * Sizes a six-tile square image box whose layout is inflated in the constructor. The constructor
 * fills the inherited imageViews list and gridLayout field from the inflated views. resizeChildren
 * uses the inherited layoutWidth to make the grid a layoutWidth square. The tile at index 4 gets
 * two thirds of a side and the remaining five one third each, which together cover the square's
 * area.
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

public class SixImageBoxView6 extends InterfaceGridlayout {

    public SixImageBoxView6(Context context) {
        this(context, null);
    }

    public SixImageBoxView6(Context context, AttributeSet attrs){
        super(context, attrs);
        imageViews = new ArrayList<>();
        activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.six_imageview_box_view6, this,true);
        gridLayout =(GridLayout) view.findViewById(R.id.my_gridlayout);
        for(int i=R.id.image1; i< R.id.image6; i++){
            imageViews.add((TopCropImageView) view.findViewById(i));
        }
        imageViews.add((TopCropImageView) view.findViewById(R.id.image6));
    }

    /**
     * Indexes 0 to 5, so imageViews must already hold six entries from the constructor; each
     * child's LayoutParams must be GridLayout.LayoutParams for the casts to succeed.
     */
    @Override
    public void resizeChildren() {
        // The grid's params are edited in place and then passed back through setLayoutParams,
        // which requests a new layout pass with the changed size.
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
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(3).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(4).getLayoutParams();
        // For layoutWidth 1001 this tile is (1001*2)/3 = 667, while each small tile gets 1001/3 =
        // 333.
        layoutP.width = layoutWidth*2/3;
        layoutP.height = layoutWidth*2/3;
        imageViews.get(4).setLayoutParams(layoutP);

        layoutP=(GridLayout.LayoutParams)imageViews.get(5).getLayoutParams();
        layoutP.width = layoutWidth/3;
        layoutP.height = layoutWidth/3;
        imageViews.get(5).setLayoutParams(layoutP);
    }
}
