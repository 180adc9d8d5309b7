/*
 * A list view that measures its height to fit every row instead of scrolling on its own.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView
 */
public class LabListView extends ListView {

    public LabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height spec is AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
     * carry, so all rows are laid out at full height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置不滚动
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        /*
         * widthMeasureSpec （宽度的设置） heightMeasureSpec （高度的设置）
         */
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
