package com.ixnodor.view.ui.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows the state of the work it started through its progress value:
 * 0 = ready (normal look), 1..99 = working (drawn by the subclass), 100 = done, -1 = failed.
 * While working, the button's own text is kept and the progress is drawn over it; the done and
 * failed states show the complete or error text when one is set, else the normal text.
 */
public abstract class ProcessButton extends Button {

    private int progress;
    private int maxProgress = 100;
    private int minProgress = 0;
    private CharSequence normalText;
    private CharSequence completeText;
    private CharSequence errorText;

    public ProcessButton(Context context) {
        super(context);
        normalText = getText();
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = getText();
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        normalText = getText();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progress == minProgress) {
            setText(normalText);
        } else if (progress == maxProgress) {
            setText(completeText != null ? completeText : normalText);
        } else if (progress < minProgress) {
            setText(errorText != null ? errorText : normalText);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setNormalText(CharSequence text) {
        normalText = text;
        if (progress == minProgress) {
            setText(text);
        }
    }

    public void setCompleteText(CharSequence text) {
        completeText = text;
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
    }

    public boolean isWorking() {
        return progress > minProgress && progress < maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isWorking()) {
            drawProgress(canvas);
        }
    }

    /** Draws the working state over the button. */
    protected abstract void drawProgress(Canvas canvas);
}
