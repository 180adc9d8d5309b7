/*
 * Shows one stored image full screen and lets the user drag it with one finger and pinch-zoom it
 * with two. onCreate decodes the file at twice the screen width, scales it down to fit and centers
 * it. After that, onTouch rebuilds the shared matrix on each event from savedMatrix, the matrix as
 * it was when the gesture started. limitScale then clamps the zoom and recenters through
 * translateToCenter. mode carries the gesture state from one touch event to the next.
 */
package com.ixnodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hike.libary.image.BitmapDecoder;
import com.ixnodor.R;
import com.ixnodor.model.ImageInfo;
import com.ixnodor.util.StoragePaths;

import java.io.File;

public class PreviewActivity extends AbstractActivity implements View.OnTouchListener {

	/**
	 * The bundle must hold an ImageInfo under "key", because onCreate reads it from there.
	 */
	public static void start(Activity from, Bundle bundle) {
		Intent intent = new Intent(from, PreviewActivity.class);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	ImageView imageView;
	Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a gesture starts; each move is applied to this copy again, so
	 * moves don't pile up.
	 */
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch started; a move's scale is its current spacing divided by
	 * this.
	 */
	float oldDistance = 1f;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final float MAX_SCALE = 4F;
	/**
	 * Fit-to-screen scale set by fitToScreen, and the lowest zoom that limitScale allows.
	 */
	float minScale;
	DisplayMetrics metrics;
	Bitmap bitmap;

	private ImageInfo imageInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview);
		imageView = (ImageView) findViewById(R.id.imag);
		imageInfo = (ImageInfo) (getIntent().getExtras().getSerializable("key"));
		// The decode size keeps the stored aspect ratio at twice the screen width: a 1000x750
		// image on a 1080 px screen asks for 2160x1620.
		int width = getScreenWidth() * 2;
		int height = (int) ((width / (float) imageInfo.width) * imageInfo.height);
		bitmap = BitmapDecoder.decodeFile(context, new File(StoragePaths.getImageDir(), imageInfo.fileName), null, width, height, true) ;
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		// Metrics must be read before fitToScreen and centerImage, because both use the screen
		// size.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		fitToScreen();
		centerImage();
		imageView.setImageMatrix(matrix);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Fingers closer than 10 px don't start a zoom.
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Drag applies the whole offset from startPoint to savedMatrix, so each move sets
				// the position rather than adding to it.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (mode == ZOOM) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at pointer-down and 150 px now give a scale of
					// 1.5 around midPoint.
					float scale = (newDistance / oldDistance);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		imageView.setImageMatrix(matrix);

		limitScale();

		// Returning true consumes the event, so the view keeps getting the rest of the gesture.
		return true;
	}

	// Keeps the zoom between the fit-to-screen scale and MAX_SCALE, then re-centers.
	private void limitScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		if (mode == ZOOM) {
			// setScale replaces the whole matrix and drops any translation; centerImage below puts
			// the image back in place.
			if (values[Matrix.MSCALE_X] < minScale)
				matrix.setScale(minScale, minScale);
			// Zooming past MAX_SCALE restores the matrix from the start of the pinch.
			if (values[Matrix.MSCALE_X] > MAX_SCALE)
				matrix.set(savedMatrix);
		}
		centerImage();
	}

	private void fitToScreen() {
		// The smaller ratio fits both sides: a 2160x1620 bitmap on a 1080x1920 screen gives
		// min(0.5, 1.19) = 0.5.
		float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(), (float) metrics.heightPixels
				/ bitmap.getHeight());
		minScale = scale;
		// An image already smaller than the screen isn't enlarged, but minScale still records the
		// larger ratio.
		if (scale < 1.0) {
			matrix.postScale(scale, scale);
		}
	}

	private void centerImage() {
		translateToCenter(true, true);
	}

	// Centers the image when it is smaller than the screen, otherwise removes gaps at the edges.
	protected void translateToCenter(boolean fitHorizontal, boolean fitVertical) {
		float deltaX = 0, deltaY = 0;
		Matrix m = new Matrix();
		m.set(matrix);
		// Maps the bitmap bounds through the current matrix to find where the image sits on
		// screen.
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(r);
		float height = r.height();
		float width = r.width();
		if (fitVertical) {
			int screenHeight = metrics.heightPixels;
			if (height < screenHeight)
				deltaY = (screenHeight - height) / 2 - r.top;
			else if (r.top > 0)
				deltaY = -r.top;
			else if (r.bottom < screenHeight)
				deltaY = imageView.getHeight() - r.bottom;
		}
		if (fitHorizontal) {
			int screenWidth = metrics.widthPixels;
			// Example: a 540 px wide image at left 0 on a 1080 px screen moves 270 to center, and
			// a wider one at left 100 moves -100.
			if (width < screenWidth)
				deltaX = (screenWidth - width) / 2 - r.left;
			else if (r.left > 0)
				deltaX = -r.left;
			else if (r.right < screenWidth)
				deltaX = screenWidth - r.right;
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Distance between the first two pointers, so the event must have at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point, which becomes the zoom pivot.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The layout is set directly in onCreate with setContentView.
	 */
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	public String getTitleText() {
		return null;
	}
}
