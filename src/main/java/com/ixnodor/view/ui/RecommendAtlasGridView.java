package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of recommended pictures on the detail page: it does not scroll but grows to show every row.
 */
public class RecommendAtlasGridView extends GridView {

    public RecommendAtlasGridView(Context context) {
        super(context);
    }

    public RecommendAtlasGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendAtlasGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry: the list measures all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
