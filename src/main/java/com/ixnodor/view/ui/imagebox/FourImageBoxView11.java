/*
 * Builds a square four-cell image box whose full-height cell is the second one. Construction
 * inflates the XML into this view, keeps its GridLayout and lists the TopCropImageView cells by id
 * order in imageViews. resizeLayout sets the grid to layoutWidth on both sides and derives each
 * cell size from that edge, so layoutWidth must be set before it is called.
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

/**
 * 四窗图层
 *
 */
public class FourImageBoxView11 extends InterfaceGridlayout {

	public FourImageBoxView11(Context context) {
		this(context, null);
	}

	public FourImageBoxView11(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageViews = new ArrayList<TopCropImageView>();
		activity = (MainActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.four_imageview_box_view11, this, true);
		gridLayout = (GridLayout) view.findViewById(R.id.my_gridlayout);

		// Every integer from image1 to image4 is looked up, so the four ids must be consecutive to
		// yield exactly four cells.
		for (int i = R.id.image1; i < R.id.image4 + 1; i++) {
			TopCropImageView imageView = (TopCropImageView) view
					.findViewById(i);
           
			imageViews.add(imageView);
		}
	}

	@Override
	public void resizeLayout() {
		// 窗外框
		GridLayout.LayoutParams params = (GridLayout.LayoutParams) gridLayout.getLayoutParams();
		params.width = layoutWidth;
		params.height = layoutWidth;
		gridLayout.setLayoutParams(params);
		// 窗子
		GridLayout.LayoutParams params0 = (GridLayout.LayoutParams) imageViews.get(0).getLayoutParams();
		// Multiplying before dividing keeps more of the value: layoutWidth 1001 gives 1001*2/3 =
		// 667, while 1001/3*2 would give 666.
		params0.width = layoutWidth * 2 / 3;
		params0.height = layoutWidth / 2;
		imageViews.get(0).setLayoutParams(params0);
		
		GridLayout.LayoutParams params1 = (GridLayout.LayoutParams) imageViews.get(1).getLayoutParams();
		params1.width = layoutWidth / 3;
		// Full-height cell, a third wide; with layoutWidth 900 it is 300 by 900.
		params1.height = layoutWidth;
		imageViews.get(1).setLayoutParams(params1);	
		GridLayout.LayoutParams params2 = (GridLayout.LayoutParams) imageViews.get(2).getLayoutParams();
		params2.width = layoutWidth / 3;
		params2.height = layoutWidth / 2;
		imageViews.get(2).setLayoutParams(params2);
		GridLayout.LayoutParams params3 = (GridLayout.LayoutParams) imageViews.get(3).getLayoutParams();
		params3.width = layoutWidth / 3;
		params3.height = layoutWidth / 2;
		imageViews.get(3).setLayoutParams(params3);
	}

}
