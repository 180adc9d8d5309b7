package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the crop view: the crop area is the square at the top, as wide as the view
 * (ImageCropView keeps exactly that square when it saves). The rest is dimmed and the square
 * gets a thin white frame.
 */
public class ImageFocusView extends View {

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ImageFocusView(Context context) {
        this(context, null);
    }

    public ImageFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public int getFocusLeft() {
        return 0;
    }

    public int getFocusTop() {
        return 0;
    }

    public int getFocusRight() {
        return getWidth();
    }

    public int getFocusBottom() {
        return Math.min(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() > getFocusBottom()) {
            canvas.drawRect(0, getFocusBottom(), getWidth(), getHeight(), dimPaint);
        }
        canvas.drawRect(getFocusLeft() + 1, getFocusTop() + 1, getFocusRight() - 1,
                getFocusBottom() - 1, framePaint);
    }
}
