/*
 * A tab button that switches its child text view between a normal and a selected look: the top
 * compound drawable, the text color, and an underline view that is shown or hidden. The child
 * views and drawables are resolved from ids through the setters, and these must run before
 * showSelected or showUnselected, because those methods use the views and drawables directly. A
 * single flag, tSelected, holds the state, and the show methods act only when that state actually
 * changes.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnodor.R;

/**
 * </P> 图片编辑界面， 四个选项 按钮 封装 </P>
 */
public class ImageEditTabButton extends RelativeLayout {

    public ImageEditTabButton(Context context) {
        super(context);
    }

    public ImageEditTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageEditTabButton(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    View lineView;
    TextView textView;

    int textViewId;
    int lineId;

    int drawableId;
    int drawableSelectedId;

    Drawable drawable;
    Drawable drawableSelected;

    /**
     * Default colors are read from resources when the button is constructed; setColor and
     * setColorSelected override them, and the new values take effect at the next state change.
     */
    int tColor = getResources().getColor(R.color.filter_gray_9d);
    int tColorSelected = getResources().getColor(R.color.main_color);
    /**
     * Starts false, so calling showUnselected on a fresh button does nothing until setSelected
     * forces a repaint.
     */
    boolean tSelected = false;

    public void showSelected() {
        if (!tSelected) {

            // setCompoundDrawables draws using the drawable's bounds, which is why
            // setDrawableSelectedId sets them.
            textView.setCompoundDrawables(null, drawableSelected, null, null);
            textView.setTextColor(tColorSelected);
            lineView.setVisibility(VISIBLE);
            tSelected = !tSelected;
        }
    }

    public void showUnselected() {
        if (tSelected) {
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setTextColor(tColor);
            lineView.setVisibility(GONE);
            tSelected = !tSelected;
        }
    }

    @Override
    public boolean isSelected() {
        // Returns this class's own flag, not the framework's selected state, which this class
        // never passes to super.setSelected.
        return tSelected;
    }

    @Override
    public void setSelected(boolean b) {
        // The flag is preset to the opposite of b so that the show call below always passes its
        // guard and repaints; for example, setSelected(false) while the flag is false sets it to
        // true, so showUnselected runs and sets it back to false.
        this.tSelected = !b;
        if (b) {
            showSelected();
        } else {
            showUnselected();
        }
    }

    /**
     * 获取 ImageEditTabButton 内置 下划线 View component
     */
    public View getLineView() {
        return lineView;
    }

    /**
     * 获取 ImageEditTabButton 内置 文本 TextView component
     */
    public TextView getTextView() {
        return textView;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
        // An id of 0 or less is ignored and leaves the previous line view in place; the same rule
        // applies to the other id setters.
        if (this.lineId > 0) {
            lineView = findViewById(this.lineId);
        }
    }

    public int getTextViewId() {
        return textViewId;
    }

    public void setTextViewId(int textViewId) {
        this.textViewId = textViewId;
        if (this.textViewId > 0) {
            textView = (TextView) findViewById(this.textViewId);
        }
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        if (this.drawableId > 0) {
            // Bounds are set to the drawable's minimum size because setCompoundDrawables does not
            // size the drawable itself.
            drawable = getResources().getDrawable(this.drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

        }
    }

    public int getDrawableSelectedId() {
        return drawableSelectedId;
    }

    public void setDrawableSelectedId(int drawableSelectedId) {
        this.drawableSelectedId = drawableSelectedId;
        if (this.drawableSelectedId > 0) {
            drawableSelected = getResources().getDrawable(
                    this.drawableSelectedId);
            drawableSelected.setBounds(0, 0,
                    drawableSelected.getMinimumWidth(),
                    drawableSelected.getMinimumHeight());
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        // Unlike setDrawableId, no bounds are set here, so the caller must set them before the
        // drawable is shown.
        this.drawable = drawable;
    }

    public Drawable getDrawableSelected() {
        return drawableSelected;
    }

    public void setDrawableSelected(Drawable drawableSelected) {
        this.drawableSelected = drawableSelected;
    }

    public int getColor() {
        return tColor;
    }

    public void setColor(int tColor) {
        this.tColor = tColor;
    }

    public int getColorSelected() {
        return tColorSelected;
    }

    public void setColorSelected(int tColorSelected) {
        this.tColorSelected = tColorSelected;
    }

}
