/*
 * All placement lives in one Matrix that maps bitmap pixels to view coordinates. placeIfNeeded
 * builds it lazily from the view size, onDraw paints through it, and onTouchEvent edits it in
 * place with postTranslate, postScale and postRotate. mapCorners projects the bitmap's four
 * corners through the matrix, and both the frame and handle drawing and the handle hit tests use
 * those points, so the handles follow any turn. Changing the bitmap, the full-screen flag or the
 * size clears placed, which rebuilds the matrix on the next draw or touch and drops earlier moves.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One sticker laid over the photo being edited. It covers the whole picture area and draws
 * its bitmap through a matrix: a normal sticker starts centred at half the view width and can
 * be dragged, and turned or resized by the handle at its lower right corner; the handle at the
 * upper left removes it. A full-screen sticker (a frame) is stretched over the whole area and
 * does not move. Frame and handles show while the sticker is being handled; hideControls()
 * hides them (before the picture is saved).
 */
public class StickerView extends View {

    /**
     * Receives the id given to setStickerId when the remove handle is pressed.
     */
    public static interface Listener {
        void onRemoved(String id);
    }

    /**
     * The gesture chosen on ACTION_DOWN. It stays set until ACTION_UP or ACTION_CANCEL.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    private Bitmap bitmap;
    private boolean fullScreen;
    /**
     * Cleared only by hideControls; a touch that grabs the sticker sets it again.
     */
    private boolean showControls = true;
    private Listener listener;
    private String stickerId;
    private final Matrix matrix = new Matrix();
    /**
     * False until placeIfNeeded has built the matrix for the current bitmap, size and full-screen
     * flag.
     */
    private boolean placed;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. It sets the handle size, the line widths (one sixth of it) and, times 1.5,
     * the touch radius of the handles.
     */
    private final float handleRadius;

    private int mode = MODE_NONE;
    private final PointF lastPoint = new PointF();
    /**
     * Filled by mapCorners as x,y pairs: upper left, upper right, lower right and lower left of
     * the bitmap.
     */
    private final float[] corners = new float[8];

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6f);
        handlePaint.setColor(0xCC000000);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(handleRadius / 6f);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The id reported to the listener when this sticker is removed. */
    public void setStickerId(String id) {
        stickerId = id;
    }

    /**
     * Clears placement, so the new bitmap is positioned afresh and any earlier drag, turn or
     * resize is dropped.
     */
    public void setSticker(Bitmap bitmap, boolean fullScreen) {
        this.bitmap = bitmap;
        this.fullScreen = fullScreen;
        placed = false;
        requestLayout();
        invalidate();
    }

    /**
     * Switching mode also discards the user's moves, because the matrix is rebuilt on the next
     * draw.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        placed = false;
        invalidate();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Only a later ACTION_DOWN that grabs this sticker turns the controls back on.
     */
    public void hideControls() {
        showControls = false;
        invalidate();
    }

    /** Takes the given sticker off the picture and reports its id to its listener. */
    public void removeSticker(StickerView sticker) {
        // A null sticker is a no-op.
        if (sticker == null) {
            return;
        }
        // The sticker is detached first, then the listener is told. A sticker without a ViewGroup
        // parent is still reported.
        if (sticker.getParent() instanceof ViewGroup) {
            ((ViewGroup) sticker.getParent()).removeView(sticker);
        }
        if (sticker.listener != null) {
            sticker.listener.onRemoved(sticker.stickerId);
        }
    }

    /** Drops the bitmap; the view draws nothing afterwards. */
    public void release() {
        // The bitmap object given to setSticker is recycled, not a copy, so anything else holding
        // it can no longer draw it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers the space the parent offers, so the sticker can be moved anywhere over it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumHeight() : MeasureSpec.getSize(heightMeasureSpec);
        // With no bound (UNSPECIFIED), the suggested minimum is used. If that is 0, placeIfNeeded
        // never places the sticker.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-runs placement on the next draw or touch.
        placed = false;
    }

    private void placeIfNeeded() {
        // Calls made before a bitmap and a non-zero size are present leave the matrix unplaced and
        // are retried on the next draw or touch.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.reset();
        if (fullScreen) {
            // Scales each axis separately. For example, a 500x250 frame over a 1000x1000 view is
            // stretched by 2 across and 4 down.
            matrix.setScale((float) getWidth() / bitmap.getWidth(),
                    (float) getHeight() / bitmap.getHeight());
        } else {
            // Uses one scale for half the view width, then centres the result. For example, a
            // 200x100 bitmap in a 1000x800 view scales by 2.5 to 500x250 and is shifted by (250,
            // 275).
            float scale = getWidth() / 2f / bitmap.getWidth();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        placed = true;
    }

    /**
     * Needs a non-null bitmap; every caller checks for one first.
     */
    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = { 0, 0, w, 0, w, h, 0, h };
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        placeIfNeeded();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // Full-screen stickers never show the frame or the handles.
        if (!showControls || fullScreen) {
            return;
        }
        mapCorners();
        // Each edge joins a corner to the next; % 8 wraps the last edge from the lower left back
        // to the upper left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8],
                    corners[(i + 3) % 8], framePaint);
        }
        // remove handle (a cross) at the upper left corner
        float r = handleRadius;
        canvas.drawCircle(corners[0], corners[1], r, handlePaint);
        canvas.drawLine(corners[0] - r / 2, corners[1] - r / 2, corners[0] + r / 2,
                corners[1] + r / 2, markPaint);
        canvas.drawLine(corners[0] - r / 2, corners[1] + r / 2, corners[0] + r / 2,
                corners[1] - r / 2, markPaint);
        // turn and resize handle (a ring) at the lower right corner
        canvas.drawCircle(corners[4], corners[5], r, handlePaint);
        canvas.drawCircle(corners[4], corners[5], r / 2, framePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // The hit radius is 1.5 times the drawn radius, so a touch just outside the circle still
        // counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /**
     * Maps the touch back into bitmap pixels through the inverse matrix, so the test follows
     * turning and scaling. A matrix that cannot be inverted, such as one with zero scale, counts
     * as a miss.
     */
    private boolean insideSticker(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = { x, y };
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Full-screen stickers, and stickers without a usable bitmap, pass touches on.
        if (bitmap == null || bitmap.isRecycled() || fullScreen) {
            return false;
        }
        placeIfNeeded();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mapCorners();
            // Remove is tested before the resize handle, so on a very small sticker, where the two
            // handles overlap, removal wins.
            if (showControls && near(x, y, corners[0], corners[1])) {
                removeSticker(this);
                return true;
            }
            if (showControls && near(x, y, corners[4], corners[5])) {
                mode = MODE_ROTATE_SCALE;
            } else if (insideSticker(x, y)) {
                mode = MODE_DRAG;
            } else {
                // Lets a sticker lying below this one take the touch.
                return false;
            }
            // Grabbing the sticker brings the controls back after hideControls.
            showControls = true;
            if (getParent() != null) {
                // Stops ancestors from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastPoint.set(x, y);
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mode == MODE_DRAG) {
                matrix.postTranslate(x - lastPoint.x, y - lastPoint.y);
            } else if (mode == MODE_ROTATE_SCALE) {
                mapCorners();
                // The midpoint of the upper-left and lower-right corners is the sticker's centre
                // at any rotation.
                float cx = (corners[0] + corners[4]) / 2f;
                float cy = (corners[1] + corners[5]) / 2f;
                double before = Math.hypot(lastPoint.x - cx, lastPoint.y - cy);
                double after = Math.hypot(x - cx, y - cy);
                // The before > 0 check avoids a divide by zero, and the handleRadius floor stops a
                // finger near the centre from shrinking the sticker sharply or spinning it wildly.
                // For example, moving from 100 px to 150 px away from the centre scales by 1.5.
                if (before > 0 && after > handleRadius) {
                    float scale = (float) (after / before);
                    matrix.postScale(scale, scale, cx, cy);
                    // The angle, in degrees, that the finger swept around the centre. Scale and
                    // rotation both pivot on the centre, so the centre stays put.
                    double angle = Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastPoint.y - cy, lastPoint.x - cx));
                    matrix.postRotate((float) angle, cx, cy);
                }
            }
            // The baseline for the next move, in both modes.
            lastPoint.set(x, y);
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The controls stay shown after release.
            mode = MODE_NONE;
            return true;
        default:
            // Other actions, such as a second finger landing, are consumed without effect.
            return true;
        }
    }
}
