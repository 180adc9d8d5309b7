/*
 * When editable, lets the user drag the image with one finger and scale and rotate it about the
 * midpoint with two, keeping the transform in drawMatrix and drawing the bitmap through it. When
 * not editable, touches and drawing go to the parent class. Each gesture starts from the image
 * matrix saved at touch-down or second-finger-down, and every move rebuilds drawMatrix from that
 * saved copy, so changes do not pile up across events.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.hike.libary.ui.RecyclingImageView;

public class TopCropImageView extends RecyclingImageView {

	private Paint paint = new Paint();
	/**
	 * Angle of the line between the two fingers when the second finger went down.
	 */
	private float startAngle = 0;
	private float rotationAngle = 0;
	private float startDistance;
	/**
	 * Pivot for scaling and rotation, fixed at the start of a zoom.
	 */
	private PointF midPoint;
	private PointF startPoint = new PointF();
	private Matrix drawMatrix = new Matrix();
	/**
	 * Image matrix at the start of the current gesture.
	 */
	private Matrix savedMatrix = new Matrix();
	private boolean editable = false;

	private enum TouchMode {
		NONE, DRAG, ZOOM
	}

	private TouchMode mode = TouchMode.NONE;

	public TopCropImageView(Context context) {
		super(context);
		init();
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Turning editing on switches to MATRIX so the set image matrix is honoured; turning it off
	 * leaves the scale type as it is.
	 */
	public void setis_Editable(boolean is_Editable) {
		editable = is_Editable;
		if (is_Editable) {
			this.setScaleType(ImageView.ScaleType.MATRIX);
		}
	}

	public boolean getis_Editable() {
		return editable;
	}

	/**
	 * Needs at least two pointers; e.g. pointers at (0,0) and (30,40) give 50.
	 */
	public static float getSpacing(MotionEvent event) {

		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);

		return FloatMath.sqrt(x * x + y * y);
	}

	public static PointF getMidPoint(MotionEvent event) {
		float x = (event.getX(1) + event.getX(0)) / 2;
		float y = (event.getY(1) + event.getY(0)) / 2;
		return new PointF(x, y);
	}

	/**
	 * Angle in degrees, between -180 and 180, of the line from pointer 1 to pointer 0.
	 */
	private float getRotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (editable) {
			// Masking keeps the pointer index out so second-finger actions match.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = TouchMode.DRAG;
				savedMatrix.set(this.getImageMatrix());
				drawMatrix.set(savedMatrix);
				startPoint.set(event.getX(), event.getY());
				this.postInvalidate();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startAngle = getRotation(event);
				startDistance = getSpacing(event);
				// Zoom starts only when the fingers are more than 10 px apart; closer, the drag
				// goes on.
				if (startDistance > 10f) {
					mode = TouchMode.ZOOM;
					midPoint = getMidPoint(event);
					savedMatrix.set(this.getImageMatrix());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == TouchMode.DRAG) {
					float co_x = event.getX();
					float co_y = event.getY();
					float dx = co_x - startPoint.x;
					float dy = co_y - startPoint.y;
					drawMatrix.set(savedMatrix);
					drawMatrix.postTranslate(dx, dy);
				} else if (mode == TouchMode.ZOOM) {
					float distance = getSpacing(event);

					// Rotation is relative to the angle when the second finger touched down.
					rotationAngle = getRotation(event) - startAngle;

					if (distance > 10f) {
						// Example: start distance 100 and current distance 150 give a scale of 1.5
						// about the midpoint.
						float scale = distance / startDistance;

						drawMatrix.set(savedMatrix);
						drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						drawMatrix.postRotate(rotationAngle, midPoint.x, midPoint.y);
					}
				}
				break;
			// Lifting either finger ends the gesture; later moves of the remaining finger are
			// ignored until a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = TouchMode.NONE;
				break;
			}
			 // Applied after every event while editable, and every event is consumed.
			 this.setImageMatrix(drawMatrix);
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable is turned into a bitmap on each draw; if it is not usable, nothing is drawn
		// at all.
		Bitmap bitmap = com.hike.libary.util.BitmapUtil.drawableToBitmap(getDrawable());
		if (com.hike.libary.util.BitmapUtil.isUsable(bitmap)) {
			if (editable) {
				canvas.drawBitmap(bitmap, drawMatrix, paint);
			} else {
				super.onDraw(canvas);
			}
		}
	}

}
