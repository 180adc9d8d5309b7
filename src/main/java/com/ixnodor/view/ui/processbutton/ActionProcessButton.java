package com.ixnodor.view.ui.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * ProcessButton that shows its work as a thin bar along the bottom edge: in PROGRESS mode the
 * bar grows with the progress value; in ENDLESS mode a segment runs across again and again
 * until the progress reaches 100 (or goes back to 0 or -1).
 */
public class ActionProcessButton extends ProcessButton {

    public static enum Mode {
        PROGRESS, ENDLESS
    }

    private boolean endless;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barHeight;

    public ActionProcessButton(Context context) {
        super(context);
        init(context);
    }

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        barPaint.setColor(0xFF33B5E5);
        trackPaint.setColor(0x33000000);
    }

    public void setMode(Mode mode) {
        endless = mode == Mode.ENDLESS;
        invalidate();
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        float width = getWidth();
        float bottom = getHeight();
        float top = bottom - barHeight;
        canvas.drawRect(0, top, width, bottom, trackPaint);
        if (endless) {
            // One run across takes 1.2 s; the segment is a third of the width.
            float phase = (SystemClock.uptimeMillis() % 1200) / 1200f;
            float segment = width / 3f;
            float left = phase * (width + segment) - segment;
            canvas.drawRect(Math.max(0, left), top, Math.min(width, left + segment), bottom,
                    barPaint);
            postInvalidateOnAnimation();
        } else {
            float fraction = (float) getProgress() / getMaxProgress();
            canvas.drawRect(0, top, width * fraction, bottom, barPaint);
        }
    }
}
