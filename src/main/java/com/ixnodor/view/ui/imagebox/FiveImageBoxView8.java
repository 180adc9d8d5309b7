/*
 * Sets up a square box holding five image cells. Construction inflates the matching XML into this
 * view, stores the inner GridLayout and puts the five TopCropImageView cells into imageViews in id
 * order. resizeLayout reads layoutWidth from the parent class to give the grid a square size and
 * each cell its share, so the list must already be filled when it runs.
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
 * 五窗图层
 *
 */
public class FiveImageBoxView8 extends InterfaceGridlayout {

	public FiveImageBoxView8(Context context) {
		this(context, null);
	}

	public FiveImageBoxView8(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageViews = new ArrayList<TopCropImageView>();
		// Throws ClassCastException for a context of any type other than MainActivity.
		activity = (MainActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true adds the inflated views to this box, so the lookups below search its
		// own children.
		View view = inflater.inflate(R.layout.five_imageview_box_view8, this,
				true);
		gridLayout = (GridLayout) view.findViewById(R.id.my_gridlayout);

		for (int i = R.id.image1; i < R.id.image5 + 1; i++) {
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
		GridLayout.LayoutParams params0 = (GridLayout.LayoutParams) imageViews.get(0)
				.getLayoutParams();
		params0.width = layoutWidth / 2;
		params0.height = layoutWidth / 3;
		imageViews.get(0).setLayoutParams(params0);
		
		GridLayout.LayoutParams params1 = (GridLayout.LayoutParams) imageViews.get(1)
				.getLayoutParams();
		params1.width = layoutWidth / 2;
		params1.height = layoutWidth / 3;
		imageViews.get(1).setLayoutParams(params1);
		GridLayout.LayoutParams params2 = (GridLayout.LayoutParams) imageViews.get(2)
				.getLayoutParams();
		params2.width = layoutWidth / 2;
		params2.height = layoutWidth / 3;
		imageViews.get(2).setLayoutParams(params2);
		GridLayout.LayoutParams params3 = (GridLayout.LayoutParams) imageViews.get(3)
				.getLayoutParams();
		params3.width = layoutWidth / 2;
		// Here the fourth cell is the tall one: layoutWidth 900 gives 450 by 600, against 450 by
		// 300 for the other four.
		params3.height = layoutWidth * 2 / 3;
		imageViews.get(3).setLayoutParams(params3);
		GridLayout.LayoutParams params4 = (GridLayout.LayoutParams) imageViews.get(4)
				.getLayoutParams();
		params4.width = layoutWidth / 2;
		params4.height = layoutWidth / 3;
		imageViews.get(4).setLayoutParams(params4);
	}

}
