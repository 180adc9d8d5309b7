/*
 * A SurfaceView that sizes itself to a 3:4 portrait box and turns touches into camera control. A
 * single-finger tap focuses: the down records the point, and the up maps it to a focus area and
 * starts auto focus. A second finger cancels any pending focus for that gesture. Every event also
 * goes to a ScaleGestureDetector, whose listener moves the zoom one level per scale callback.
 * Focus and zoom only act after setCamera has supplied a camera, and setTouch(true) switches off
 * all handling so that events pass through.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SquareCameraPreview extends SurfaceView {
	public static final String TAG = SquareCameraPreview.class.getSimpleName();
    /**
     * Width divided by height, so the box is 3 wide for every 4 high.
     */
    private static final double ASPECT_RATIO = 0.75;

    /**
     * The focus square's side length, in the camera's -1000..1000 area coordinates.
     */
    private static final int FOCUS_AREA_SIZE = 100;
    private static final int FOCUS_MAX = 1000;
    private static final int FOCUS_MIN = -1000;

    private static final int DEFAULT_ZOOM_STEP = 1;
    private static final int ZOOM_IN = 1;
    private static final int ZOOM_OUT = 0;

    private static final int INVALID_POINTER_ID = -1;

    private Camera camera;
    private boolean zoomSupported;
    private int maxZoom;

    // Touch related fields
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Holds the truncated scale factor, which applyZoom compares with ZOOM_IN and ZOOM_OUT.
     */
    private int zoomDirection = ZOOM_IN;

    private float downX;
    private float downY;
    private boolean touchDown;
    /**
     * When true, onTouchEvent returns false without handling anything.
     */
    private boolean touchDisabled = false;

    // Focus areas
    private Camera.Area focusArea;
    private ArrayList<Camera.Area> focusAreas;
    private ScaleGestureDetector scaleDetector;

    public SquareCameraPreview(Context context) {
        super(context);
        initialize(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void setTouch(boolean value) {
        touchDisabled = value;
    }

    private void initialize(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());
        // A single area with weight 1000 is reused. updateFocusRect changes its rect in place, and
        // the same list is passed to setFocusAreas.
        focusArea = new Camera.Area(new Rect(), 1000);
        focusAreas = new ArrayList<>();
        focusAreas.add(focusArea);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Whichever dimension would break 3:4 is shrunk, rounding to nearest. For 1200x1200, 1200
        // > 900, so the width becomes 900. For 1080x1920, the height becomes 1080 / 0.75 = 1440.
        if (width > height * ASPECT_RATIO) {
            width = (int) (height * ASPECT_RATIO + 0.5);
        } else {
            height = (int) (width / ASPECT_RATIO + 0.5);
        }
        this.setMeasuredDimension(width, height);
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * Assigns the camera used for focus and zoom.
     */
    public void setCamera(Camera camera) {
        // Passing null leaves zoomSupported and maxZoom at their previous values.
        this.camera = camera;
        if (this.camera != null) {
            Camera.Parameters params = camera.getParameters();
            zoomSupported = params.isZoomSupported();

            if (zoomSupported) {
                // Without zoom support, maxZoom keeps its old value (0 at first), which caps
                // zoom-in steps in applyZoom.
                maxZoom = params.getMaxZoom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
        	// The detector sees every event first, so it can track a pinch across the whole
        	// stream.
        	scaleDetector.onTouchEvent(event);

        	// The mask strips the pointer index, so ACTION_POINTER_DOWN matches for any extra
        	// finger.
        	switch (event.getAction() & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:
	                touchDown = true;
	                downX = event.getX();
	                downY = event.getY();
	                activePointerId = event.getPointerId(0);
	                break;
	            case MotionEvent.ACTION_UP:
	                // touchDown is cleared by a second finger, so a pinch ends without triggering
	                // focus.
	                if (touchDown && camera != null) {
	                    Camera.Parameters params = camera.getParameters();
	                    triggerFocus(params);
	                }
	                activePointerId = INVALID_POINTER_ID;
	                break;
	            case MotionEvent.ACTION_POINTER_DOWN:
	                if (camera != null) {
	                    camera.cancelAutoFocus();
	                    touchDown = false;
	                }
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                activePointerId = INVALID_POINTER_ID;
        	}
        	// Returning true claims the gesture, which is what lets the matching ACTION_UP arrive
        	// here.
        	return true;
        }
        else{
        	return false;
        }
    }

    private class PinchZoomListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	// The scale factor is the span ratio since the previous event, so it is near 1. The
        	// cast gives 1 (zoom in) for 1.03 and 0 (zoom out) for 0.97; a factor of 2 or more
        	// matches neither, and the zoom is left unchanged.
        	zoomDirection = ((int) detector.getScaleFactor());
        	if (camera == null) {
        	    return true;
        	}
        	Camera.Parameters params = camera.getParameters();
            applyZoom(params);
            return true;
        }
    }

    /**
     * Steps the zoom one level in the current zoom direction.
     */
    private void applyZoom(Camera.Parameters params) {
        int zoomValue = params.getZoom();

        if (zoomDirection == ZOOM_IN) {
            // Each call moves one level, clamped to 0..maxZoom.
            if (zoomValue < maxZoom) {
                zoomValue++;
            }
        } else if (zoomDirection == ZOOM_OUT) {
            if (zoomValue > 0) {
                zoomValue--;
            }
        }

        params.setZoom(zoomValue);
        camera.setParameters(params);
    }

    /**
     * Trigger a focus event
     */
    private void triggerFocus(Camera.Parameters params) {
        // Focus runs only when the tap maps to a valid area and the camera supports
        // FOCUS_MODE_AUTO; otherwise the tap does nothing.
        if (updateFocusRect(downX, downY)) {
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            	Log.d(TAG, focusAreas.size() + "");
            	params.setFocusAreas(focusAreas);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // Parameters are applied before autoFocus, so the new area and mode take effect
                // for this focus run.
                camera.setParameters(params);
                try {
                    camera.autoFocus(new SquareAutoFocusListener(this));
                }catch(Exception exception){
                	Log.i("mCamera", exception.getMessage());
                }
            }
        }
    }

    private boolean updateFocusRect(float x, float y) {
        // The view point is mapped onto the camera's -1000..1000 area coordinates, then a
        // 100-unit square centred on it is accepted only if every edge lies in -1000..1000. On a
        // 600x800 view, a point at (300, 400) maps to (0, 0) and gives (-50, -50)-(50, 50), while
        // one at (595, 400) maps to (983, 0) and is rejected and no focus runs.
        x = x * (FOCUS_MAX - FOCUS_MIN) / getWidth() + FOCUS_MIN;
        y = y * (FOCUS_MAX - FOCUS_MIN) / getHeight() + FOCUS_MIN;
        int rLeft = (int) (x - FOCUS_AREA_SIZE / 2);
        int rRight = (int) (x + FOCUS_AREA_SIZE / 2);
        int rTop = (int) (y - FOCUS_AREA_SIZE / 2);
        int rBottom = (int) (y + FOCUS_AREA_SIZE / 2);

        if (FOCUS_MIN <= rLeft && rLeft <= FOCUS_MAX && FOCUS_MIN <= rRight
                && rRight <= FOCUS_MAX && FOCUS_MIN <= rTop && rTop <= FOCUS_MAX
                && FOCUS_MIN <= rBottom && rBottom <= FOCUS_MAX) {
            // Because the rect is changed in place, focusAreas already holds the new rectangle
            // without being rebuilt.
            focusArea.rect.set(rLeft, rTop, rRight, rBottom);
            return true;
        } else {
            return false;
        }
    }
}
