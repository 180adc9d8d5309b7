/*
 * Shows a live camera preview, takes one photo and hands the photo's gallery Uri back to
 * CameraActivity as the result. The camera opens once the preview surface exists. startPreview
 * then sets display orientation, sizes, focus and flash before streaming. takePhoto freezes the
 * tracked device angle so that onPictureTaken can combine it with the sensor and display angles
 * saved by updateDisplayOrientation. SavePictureTask then rotates and stores the image. The camera
 * field is shared with StopCameraTask and RestartCameraTask: onStop releases it in the background
 * and marks resumedFromStop, and the next onResume reopens it.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.task.BaseAsyncTask;
import com.ixnodor.R;
import com.ixnodor.activity.CameraActivity;
import com.ixnodor.util.ImageUtils;
import com.ixnodor.view.ui.SquareCameraPreview;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraFragment extends BaseFragment2 implements Camera.PictureCallback, SurfaceHolder.Callback {
	public static final String TAG = CameraFragment.class.getSimpleName();
	/**
	 * Width limits in pixels that findBestSize applies to picture and preview sizes.
	 */
	private static final int PICTURE_SIZE_LIMIT = 1280;
	private static final int PREVIEW_SIZE_LIMIT = 640;
	/**
	 * Bundle keys written by onSaveInstanceState and read back in onViewCreated.
	 */
	public static final String CAMERA_ID_KEY = "camera_id";
	public static final String FLASH_MODE_KEY = "flash_mode";
	public static final String PREVIEW_HEIGHT_KEY = "preview_height";

	private SurfaceHolder surfaceHolder;
	SquareCameraPreview preview;
	ImageView changeCameraButton;
	private TextView cancelButton;
	private ImageView photoSelectButton;
	ImageView gridLineView;
	private ImageView gridButton;
	/**
	 * Package-private and shared with StopCameraTask and RestartCameraTask, which release it and
	 * set it to null. Null means no camera is open, and the methods here check for that before
	 * use.
	 */
	Camera camera;
	/**
	 * Id passed to Camera.open; it starts as CAMERA_FACING_BACK (0) or the saved value.
	 */
	int cameraId;
	String flashMode;
	private OrientationTracker orientationTracker;
	/**
	 * sensorOrientation and displayRotation are refreshed by updateDisplayOrientation on each
	 * preview start and read by onPictureTaken to rotate the saved photo.
	 */
	private int sensorOrientation;
	private int displayRotation;
	/**
	 * Only savedPreviewHeight goes into and out of the saved state. previewHeight decides in
	 * onViewCreated whether the bottom cover is sized at once or after layout.
	 */
	int previewHeight;
	int savedPreviewHeight;
	/**
	 * Set by onStop, so that onResume reopens the camera only after a stop; on first start
	 * surfaceCreated opens it instead.
	 */
	private boolean resumedFromStop = false;
	private int screenWidth = 0;
	int screenHeight = 0;
	ImageView topCover;
	ImageView bottomCover;

	@Override
	public AbstractFragmentActivity getBaseActivity() {
		return this.getCameraActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The tracker needs a Context and must exist before onViewCreated and onResume enable it.
		orientationTracker = new OrientationTracker(activity);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return null;
	}

	@Override
	public void initData() {

	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	protected void onContentViewCreated(View view) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camera_fragment_layout, container, false);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		screenHeight = getCameraActivity().getScreenHeight();
		screenWidth = getCameraActivity().getScreenWidth();


		// A fresh start uses the back camera with automatic flash; a restore reads back all three
		// saved values.
		if (savedInstanceState == null) {
			cameraId = this.getBackCameraId();
			flashMode = Camera.Parameters.FLASH_MODE_AUTO;
		} else {
			cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
			flashMode = savedInstanceState.getString(FLASH_MODE_KEY);
			savedPreviewHeight = savedInstanceState.getInt(PREVIEW_HEIGHT_KEY);
		}

		orientationTracker.enable();

		preview = (SquareCameraPreview) view.findViewById(R.id.camera_preview_view);
		// surfaceCreated, which fires once the surface exists, is what opens the camera and starts
		// the preview.
		preview.getHolder().addCallback(this);

		cancelButton = (TextView) view.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		photoSelectButton = (ImageView) view.findViewById(R.id.photo_select_view);
		photoSelectButton.setOnClickListener(new PhotoSelectClickListener(this));

		gridLineView = (ImageView) view.findViewById(R.id.grid_line_view);

		gridButton = (ImageView) view.findViewById(R.id.grid_view);
		gridButton.setOnClickListener(new ToggleVisibilityListener(this));

		View coverBottomView = view.findViewById(R.id.cover_bottom_view);

		// With no height known yet, PreviewLayoutListener gets the bottom cover once the preview
		// has been laid out; otherwise the cover gets previewHeight straight away.
		if (previewHeight == 0) {
			preview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this, coverBottomView));
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverBottomView.getLayoutParams();
			params.height = previewHeight;
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			coverBottomView.setLayoutParams(params);
		}


		changeCameraButton = (ImageView) view.findViewById(R.id.change_camera);
		// Camera switching is offered only on devices with exactly two cameras; startPreview
		// repeats this check.
		if (Camera.getNumberOfCameras() == 2) {
			changeCameraButton.setEnabled(true);
		} else {
			changeCameraButton.setEnabled(false);
		}

		changeCameraButton.setOnClickListener(new CameraSwitchListener(this));

		TextView flashModeTextView = (TextView) view.findViewById(R.id.auto_flash_icon);

		flashModeTextView.setOnClickListener(new FlashModeListener(this, flashModeTextView));

		ImageView captureButton = (ImageView) view.findViewById(R.id.capture_image_button);
		captureButton.setOnClickListener(new PublishClickListener(this, captureButton));

		topCover = (ImageView) view.findViewById(R.id.camera_preview_view_top);
		bottomCover = (ImageView) view.findViewById(R.id.camera_preview_view_bottom);

		this.scheduleDelayedGrid();
	}

	private void scheduleDelayedGrid() {
		if (getCameraActivity() != null) {
			// The Handler belongs to the calling thread's looper; after 2000 ms it runs the cover
			// animation and a grid-button toggle.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The fragment may have been detached during the delay, so the activity is
					// checked again before any view is touched.
					if (getCameraActivity() == null) {
						return;
					}
					getCameraActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animateCoverIn();
							ToggleVisibilityListener listener = new ToggleVisibilityListener(CameraFragment.this);
							// Calls the grid button's own listener directly, as a tap would.
							listener.onClick(gridButton);
						}
					});
				}
			}, 2000);
		}
	}

	final void animateCoverIn() {
		topCover.setVisibility(View.VISIBLE);
		bottomCover.setVisibility(View.VISIBLE);

		// The top cover starts half a screen above its place and the bottom cover two thirds of a
		// screen below, and both slide to rest in 300 ms. Example: a 1920px screen gives -960 and
		// 1920/3*2 = 1280. The integer division comes first, so 1000 gives 333*2 = 666.
		Animation animationTop = new TranslateAnimation(0, 0, -getCameraActivity().getScreenHeight() / 2, 0);
		animationTop.setDuration(300);
		animationTop.setInterpolator(new DecelerateInterpolator());
		animationTop.setAnimationListener(new CoverTopAnimationListener(this));
		Animation animationBottom = new TranslateAnimation(0, 0, getCameraActivity().getScreenHeight() / 3 * 2, 0);
		animationBottom.setInterpolator(new DecelerateInterpolator());
		animationBottom.setAnimationListener(new CoverBottomAnimationListener(this));
		animationBottom.setDuration(300);

		topCover.startAnimation(animationTop);
		bottomCover.startAnimation(animationBottom);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(CAMERA_ID_KEY, cameraId);
		outState.putString(FLASH_MODE_KEY, flashMode);
		// savedPreviewHeight, not previewHeight, is stored, matching what onViewCreated restores.
		outState.putInt(PREVIEW_HEIGHT_KEY, savedPreviewHeight);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollStateChanged(int i) {

	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// Uses the angle frozen by takePhoto, so turning the device while the shot is processed
		// does not change the rotation.
		int pose = orientationTracker.getLockedOrientation();
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera images are mirrored, so the device angle is reversed: 90 becomes 270,
			// and 0 stays 0 through the modulo.
			pose = (360 - pose) % 360;
		}
		// Example: a back camera with sensor 90 on an unrotated display (sensorOrientation 90,
		// displayRotation 0), held at 90, gives (90+90+0)%360 = 180.
		int rotation = (sensorOrientation + pose + displayRotation) % 360;
		new SavePictureTask(rotation, data).execute();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The holder must be stored before startPreview, which hands it to setPreviewDisplay.
		this.surfaceHolder = surfaceHolder;

		this.openCamera(cameraId);
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void initViews(View view) {

	}

	public CameraActivity getCameraActivity() {
		return (CameraActivity) getActivity();
	}

	final void configureParameters() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			// let's set the best preview size we have available
			Camera.Size optimalSize = this.chooseBestPreviewSize(params);
			Camera.Size optimalPictureSize = this.choosePictureSize(params);
			params.setPreviewSize(optimalSize.width, optimalSize.height);
			params.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);

			// let's enable auto focus to get some sharp images
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				// Cool, we support continuous auto focusing mode
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}

			// Needs the fragment's view to exist. Settings chosen here take effect only at
			// setParameters below.
			View flashModeView = getView().findViewById(R.id.auto_flash_icon);
			// check if flash mode an stuff is supported
			List<String> supportedFlashModes = params.getSupportedFlashModes();
			// getSupportedFlashModes returns null on cameras without flash. In that case, or when
			// the chosen mode is not offered, the flash button is disabled and the camera keeps
			// its own flash setting.
			if (supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
				params.setFlashMode(flashMode);
				flashModeView.setEnabled(true);
			} else {
				flashModeView.setEnabled(false);
			}

			camera.setParameters(params);
		}
	}

	/**
	 * Releases the camera on a background task; the field is cleared only when that task posts
	 * back.
	 */
	private void releaseCameraAsync() {
		new StopCameraTask(this).execute();
	}

	/**
	 * Releases any open camera in the background, then opens cameraId again and restarts the
	 * preview.
	 */
	final void reopenCameraAsync() {
		new RestartCameraTask(this).execute();
	}

	/**
	 * Order matters: display orientation first, then parameters, then the surface and preview. An
	 * IOException from the surface is only logged, and the preview stays off.
	 */
	final void startPreview() {
		if (camera != null) {
			this.updateDisplayOrientation();
			configureParameters();

			// start displaying live preview
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				Log.d(TAG, "Can't start camera preview due to IOException " + e);
				e.printStackTrace();
			}

			// allow user to switch cameras
			changeCameraButton.setEnabled(Camera.getNumberOfCameras() == 2);
		}
	}

	/**
	 * Computes the preview rotation from the camera's facing and the screen's rotation, and keeps
	 * the parts that photo rotation needs.
	 */
	private void updateDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int degrees = 0;
		switch (this.getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			// Example: a front sensor at 270 on an unrotated screen gives 270, then (360-270)%360
			// = 90.
			result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
			// Example: a back sensor at 90 with the screen at 90 gives (90-90+360)%360 = 0.
			result = (info.orientation - degrees + 360) % 360;
		}

		// Calculate resulting preview
		sensorOrientation = (info.orientation - degrees + 360) % 360;
		// sensorOrientation uses the back-camera formula for both facings; onPictureTaken deals
		// with the front camera by reversing the device angle.
		displayRotation = degrees;

		this.setCameraDisplayOrientation(camera, result);
	}

	/**
	 * Calls setDisplayOrientation through reflection; any exception is swallowed, leaving the
	 * preview rotation as it was.
	 */
	protected void setCameraDisplayOrientation(Camera camera, int angle) {
		try {
			Method downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
			if (downPolymorphic != null) {
				downPolymorphic.invoke(camera, new Object[]{angle});
			}
		} catch (Exception e1) {
		}
	}

	void openCamera(int cameraId) {
		Log.d(TAG, "get camera with id " + cameraId);
		try {
			// Camera.open throws when the camera cannot be opened. The error is logged and camera
			// keeps its earlier value, so after a release it stays null and startPreview does
			// nothing.
			camera = Camera.open(cameraId);
			preview.setCamera(camera);

		} catch (Exception e) {
			Log.d(TAG, "Can't open camera with id " + cameraId);
			e.printStackTrace();
		}
	}

	private Camera.Size chooseBestPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();

		return this.findBestSize(supportedSizes, PREVIEW_SIZE_LIMIT);
	}

	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();

		return this.findBestSize(supportedSizes, PICTURE_SIZE_LIMIT);
	}

	/**
	 * Picks the widest size, no wider than maxSize, whose integer-divided sides match 4:3 (width/4 == height/3). Example:
	 * 640x480 gives 160 == 160. With no match it falls back to the last supported size. An empty
	 * list throws IndexOutOfBoundsException.
	 */
	private Camera.Size findBestSize(List<Camera.Size> supportedSizes, int maxSize) {
		Camera.Size optimalSize = null;
		for (Camera.Size size : supportedSizes) {
			// Integer division makes the 4:3 test lenient: 643x480 passes (160 == 160), while
			// 1280x720 fails (320 vs 240).
			boolean ratio = size.width / 4 == size.height / 3;

			// Only a strictly wider match replaces the current pick, so the result is the widest
			// match whatever the list order, and the first one seen wins a tie. Example: a limit
			// of 640 over 1280x960, 800x600 and 640x480 picks 640x480.
			boolean b = optimalSize == null || size.width > optimalSize.width;
			if (ratio && b && size.width <= maxSize) {
				optimalSize = size;
			}
		}

		// cannot find an best size
		if (optimalSize == null) {
			Log.d(TAG, "cannot find the best camera size");
			// The fallback ignores both the ratio and the width limit.
			optimalSize = supportedSizes.get(supportedSizes.size() - 1);
		}

		return optimalSize;
	}

	@Override
	public void onResume() {
		super.onResume();
		orientationTracker.enable();
		// The first resume is skipped because surfaceCreated opens the camera then; the inherited
		// active flag must also be set.
		if (resumedFromStop && active) {
			reopenCameraAsync();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		orientationTracker.disable();
		releaseCameraAsync();
		resumedFromStop = true;
	}

	final void takePhoto() {
		if (camera != null) {
			// Freezes the current right angle before the shutter fires; onPictureTaken reads this
			// frozen value.
			orientationTracker.lockOrientation();
			// Only the JPEG callback, the fourth argument, is given, so onPictureTaken receives
			// compressed bytes.
			camera.takePicture(null, null, null, this);
		}
	}


	final int getDefaultCameraId() {
		int defaultId = -1;

		// Check if device has FFC. If true, default to FFC.
		// Otherwise, use RFC.
		try {
			// Returns the CAMERA_FACING_FRONT constant (1) as the id when the device reports a
			// front camera, else the back id; -1 stays if the check throws.
			defaultId = this.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
					? Camera.CameraInfo.CAMERA_FACING_FRONT : this.getBackCameraId();
		} catch (Exception ignored) {
		}


		return defaultId;
	}

	final int getBackCameraId() {
		// The facing constant CAMERA_FACING_BACK, which is 0, serves as the camera id.
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	/**
	 * Keeps the device angle snapped to 0, 90, 180 or 270, plus a copy frozen at lockOrientation.
	 */
	private static class OrientationTracker extends OrientationEventListener {

		private int currentOrientation;
		private int lastOrientation;

		public OrientationTracker(Context context) {
			super(context, SensorManager.SENSOR_DELAY_NORMAL);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Unknown readings, reported when the device lies flat, are ignored, so the last known
			// angle is kept.
			if (orientation != ORIENTATION_UNKNOWN) {
				currentOrientation = toRightAngle(orientation);
			}
		}

		private int toRightAngle(int orientation) {
			int rightAngle;
			// Each right angle owns a 90-degree band with its upper bound included: 45 maps to 0,
			// 46 to 90, 315 to 270 and 316 to 0.
			if (orientation > 315 || orientation <= 45) {
				rightAngle = 0;
			} else if (orientation > 45 && orientation <= 135) {
				rightAngle = 90;
			} else if (orientation > 135 && orientation <= 225) {
				rightAngle = 180;
			} else if (orientation > 225 && orientation <= 315) {
				rightAngle = 270;
			} else {
				throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
			}
			return rightAngle;
		}

		public void lockOrientation() {
			lastOrientation = currentOrientation;
		}

		public int getLockedOrientation() {
			return lastOrientation;
		}
	}

	/**
	 * Rotates and stores the captured JPEG, then returns its Uri to CameraActivity with result
	 * code 1 and closes the activity.
	 */
	class SavePictureTask extends BaseAsyncTask<Void, Void, Uri> {
		int rotation;
		byte[] data;

		public SavePictureTask(int rotation, byte[] data) {
			this.rotation = rotation;
			this.data = data;
		}

		@Override
		protected Uri doInBackground(Void... voids) {
			// Both steps call getActivity(), so they rely on the fragment still being attached.
			Bitmap bitmap = ImageUtils.decodeRotatedBitmap(getActivity(), rotation, data);
			Uri uri = ImageUtils.saveBitmapToGallery(getActivity(), bitmap);
			return uri;
		}

		@Override
		protected void onPostExecute(Uri uri) {
			super.onPostExecute(uri);

			Intent data = new Intent();
			data.setData(uri);
			getCameraActivity().setResult(1, data);
			getCameraActivity().finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
