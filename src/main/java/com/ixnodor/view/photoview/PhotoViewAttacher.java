/*
 * Three matrices drive the drawing: baseMatrix fits the drawable into the padded view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is base followed by supp and is set on the view.
 * Every touch goes to a scale detector and a gesture detector; pinch, drag and double tap change
 * suppMatrix, then checkBounds shifts it back into bounds and applies the result. update rebuilds
 * baseMatrix and clears suppMatrix. getScale reads suppMatrix only, so 1 means the fitted size.
 */
package com.ixnodor.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is first fitted into the view (centred), then a
 * pinch zooms it (1x to 3x), a double tap toggles 2x at the tapped point, and a drag moves a
 * zoomed picture within its bounds. A single tap goes to the photo tap listener with the tap
 * position as a fraction of the picture, or, with no listener, to the view's click listener.
 * update() fits the picture again (after the drawable or the size changed).
 */
public class PhotoViewAttacher implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /** Photo tap listener: view, x and y as fractions (0..1) of the shown picture. */
    public static interface OnPhotoTapListener {
        /**
         * Taps outside the shown picture report -1 for both x and y.
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * Both start at 0, so the first layout pass that gives the view a size triggers update.
     */
    private int lastWidth;
    private int lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        // If the view has no size or drawable yet, update returns early and the picture is fitted
        // by a later update or layout pass.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits the picture into the view again and drops any zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Both matrices are reset before the size and drawable checks, so a view without a usable
        // picture also loses its zoom.
        suppMatrix.reset();
        baseMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // Example: a 1000x500 drawable in a 500x800 view scales by min(0.5, 1.6) = 0.5 to 500x250
        // and moves down (800 - 250) / 2 = 275.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so its focus points and translations are in
        // view coordinates, the same as touch positions.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shared displayRect field, overwritten by the next call; it rebuilds drawMatrix
     * but does not set it on the view.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture covering the view where it is larger, centred where it is smaller. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float width = imageView.getWidth();
        float height = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Example with a 500 px wide view: a 300 px wide picture at left 50 gets dx = (500 - 300)
        // / 2 - 50 = 50; a 1000 px wide one at left 20 gets dx = -20.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // postScale multiplies, so the factor is the target over the current scale: going from 1.5
        // to 3 posts 2.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on many passes; only a real size change refits, since update also
        // drops the zoom.
        if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The pager is blocked or released once per gesture, from the scale at touch down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // While zoomed, the pager above must not take the drag.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the view's own click handling from running, which is why
        // single taps call performClick.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float target = getScale() * detector.getScaleFactor();
            // Example: at 2.8 a pinch factor of 1.2 asks for 3.36, which is clamped to 3.
            target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, target));
            zoomTo(target, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // No panning while a pinch runs or when not zoomed in.
            if (scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                return false;
            }
            // Scroll distances are previous minus current position, so they are negated to move
            // the picture with the finger.
            suppMatrix.postTranslate(-distanceX, -distanceY);
            checkBounds();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any scale below 2 goes to 2 at the tap point; 2 or more goes back to 1, and
            // checkBounds recentres.
            zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (photoTapListener == null) {
                return imageView.performClick();
            }
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(e.getX(), e.getY())) {
                // Example: a picture shown from left 0 with width 500, tapped at x 125, reports x
                // = 0.25.
                photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                        (e.getY() - rect.top) / rect.height());
            } else {
                photoTapListener.onPhotoTap(imageView, -1f, -1f);
            }
            return true;
        }
    }
}
