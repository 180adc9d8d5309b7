/*
 * Crop page: reads an image path from the "path" argument and sizes a load request so the image's
 * shorter side matches the screen width. It shows the image in an ImageCropView. CropLoadListener,
 * set on the activity's image loader, copies each finished bitmap for imageModel into the crop
 * view. RotateClickListener changes imageModel's rotation and loads it again. The back button
 * finishes the crop activity.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.BitmapUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.CropActivity;
import com.ixnodor.view.ui.ImageCropView;

import java.io.File;

public class ImageCropFragment extends BaseFragment2 {
	private ImageButton backButton;
	ImageView reviseButton;
	TextView continueButton;
	private ImageView rotateButton;
	private TextView titleText;
	private String imagePath;
	ImageCropView cropView;
	private int cropWidth;
	private int cropHeight;
	ImageRequest imageModel;

	/**
	 * Selects the rotation the next rotate click applies: 1 gives 90, 2 gives 180, 3 gives 270 and
	 * 4 gives 0. It starts at 1, so the first click gives 90.
	 */
	int rotationStep = 1;
	int orientation = 1;

	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getCropActivity();
	}

	@Override
	public HttpClient2 getHttpClient() {
		return null;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.crop_image_view, container, false);
	}

	@Override
	public void initData() {
		// Without arguments nothing is loaded, but the delayed task at the end is still posted.
		if (getArguments() != null) {
			imagePath = getArguments().getString("path", "");
			imageModel = new ImageRequest(new File(imagePath));
			BitmapFactory.Options options = BitmapUtil.decodeBounds(imagePath);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			// For a landscape image the height fits the screen width and the width keeps the
			// ratio. With a 1080-wide screen, 4000x3000 gives 1080 high and 1080/3000*4000 = 1440
			// wide. A portrait or square image fixes the width instead: 3000x4000 gives 1080 wide
			// and 1440 high.
			if (imageWidth > imageHeight) {
				cropHeight = getCropActivity().getScreenWidth();
				cropWidth = (int) ((float) cropHeight / (float) imageHeight * imageWidth);

			} else {
				cropWidth = getCropActivity().getScreenWidth();
				cropHeight = (int) ((float) imageHeight * ((float) cropWidth / (float) imageWidth));
			}

			imageModel.setSize(cropWidth, cropHeight);
			imageModel.setCompressFormat(Bitmap.CompressFormat.JPEG);
			imageModel.setTimestamp(System.currentTimeMillis());
			// CropLoadListener then copies the loaded bitmap into cropView when the completed
			// request is imageModel.
			getCropActivity().getImageLoader().displayImage(imageModel, cropView.getImageView());
			getCropActivity().getImageLoader().setOnImageLoadListener(new CropLoadListener(this));
		}
		// Runs a CropImageFragment$2 task once after 1000 ms, on the looper of the thread that
		// called initData.
		new Handler().postDelayed(new CropImageFragment$2(this), 1000);
	}

	@Override
	protected void setupView(View r) {

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new CropBackListener(this));
		rotateButton.setOnClickListener(new RotateClickListener(this));
		reviseButton.setOnClickListener(new CropLockListener(this));
		continueButton.setOnClickListener(new CropSaveListener(this));
	}

	@Override
	public void initViews(View r) {
		cropView = (ImageCropView) r.findViewById(R.id.cropImg);
		RelativeLayout cropLayout = (RelativeLayout) r.findViewById(R.id.crop_layout);
		// The crop area is as wide as the screen and 50 dp taller than that width; the cast
		// requires the layout's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropLayout.getLayoutParams();
		params.width = getCropActivity().getScreenWidth();
		params.height = getCropActivity().getScreenWidth() + DensityUtil.dipToPx(context, 50.0F);
		cropLayout.setLayoutParams(params);

		backButton = (ImageButton) r.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.title_back_step);
		titleText = (TextView) r.findViewById(R.id.title_txt);
		titleText.setText("裁剪");
		rotateButton = (ImageView) r.findViewById(R.id.rotate_crop);
		reviseButton = (ImageView) r.findViewById(R.id.revise_crop);
		continueButton = (TextView) r.findViewById(R.id.title_right);
		continueButton.setText("继续");

	}

	/**
	 * The host must be CropActivity, which supplies the screen width and the image loader used
	 * above.
	 */
	public CropActivity getCropActivity() {
		return (CropActivity) getActivity();
	}

	@Override
	public void onAction(int key) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onUserLeave() {
	}

}
