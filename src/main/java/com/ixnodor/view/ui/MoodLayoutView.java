/*
 * Builds a mood-wall cell entirely in code. A RecyclingImageView fills the cell and is cropped to
 * cover it, and a TextView is layered across the bottom edge. The view sets no picture, text or
 * icon itself. Callers reach both children through the getters and fill them in.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.ui.RecyclingImageView;

/**
 * One cell of the mood wall: the mood's latest picture fills the cell and the mood name
 * (with its icon set by the caller) sits over the bottom edge.
 */
public class MoodLayoutView extends FrameLayout {

    private RecyclingImageView imageView;
    private TextView textView;

    public MoodLayoutView(Context context) {
        this(context, null);
    }

    public MoodLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so the TextView added after it is drawn on top of the picture.
        imageView = new RecyclingImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // 6 dp in pixels, for example 18 px on a density-3 screen. It serves both as the padding
        // and as the gap between the icon and the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(padding);
        // ARGB colour: translucent black behind the white text, so the name stays readable over
        // any picture.
        textView.setBackgroundColor(0x66000000);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public RecyclingImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
