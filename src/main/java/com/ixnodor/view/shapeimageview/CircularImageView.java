package com.ixnodor.view.shapeimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round avatar view: the picture is cut to the largest circle centred in the view (inside
 * the padding).
 */
public class CircularImageView extends RoundedImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void buildShape(Path path, RectF rect) {
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        path.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
    }
}
