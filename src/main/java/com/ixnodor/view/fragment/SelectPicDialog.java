/*
 * Full-screen dialog fragment with an album option, a camera option and a root area, each with its
 * own click listener. show creates the fragment, stores the caller's SelectPicListener and adds it
 * under TAG. bindListeners then wires the three views, and the listeners read the stored listener
 * from this fragment. onCreate picks a black no-title theme, onCreateView paints the window
 * background, and onActivityCreated sets the window's animation style.
 */
package com.ixnodor.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;

/**
 * this is a select dialog
 */
public class SelectPicDialog extends BaseTrackedFragment {

	private static final String TAG = SelectPicDialog.class.getSimpleName();

	private TextView albumView;

	private TextView cameraView;

	private RelativeLayout rootLayout;

	/**
	 * Package-private so the click listeners can reach it. It may be null, which
	 * AlbumClickListener checks before calling it.
	 */
	SelectPicListener listener;

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getAbstractActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		// getAttributes returns the window's own params object, so setting windowAnimations here
		// takes effect before the dialog is shown in onStart.
		LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.SelectPicAnim;
	}

	/**
	 * The listener is stored before show so that it is in place before any view can be clicked.
	 */
	public static void show(FragmentActivity activity, SelectPicListener lis) {
		SelectPicDialog dialog = new SelectPicDialog();
		dialog.setListener(lis);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	public void setListener(SelectPicListener li) {
		this.listener = li;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DialogFragment needs setStyle before its dialog is built, which is why the call sits in
		// onCreate.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Replaces the theme's background with the R.color.RealHalfBlack color on the dialog's
		// window.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.RealHalfBlack)));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public HttpClient getHttpClient() {
		// Nothing in this class sends requests, so no client is supplied.
		return null;
	}

	public AbstractActivity getAbstractActivity() {
		return (AbstractActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_select_pic, container, false);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onViewReady(View view) {

	}

	@Override
	public void bindListeners() {

		// AlbumClickListener calls onAlbumSelected and then dismisses; the other two listeners are
		// bound to the camera view and the root layout.
		albumView.setOnClickListener(new AlbumClickListener(SelectPicDialog.this));
		cameraView.setOnClickListener(new DialogCameraClickListener(SelectPicDialog.this));
		rootLayout.setOnClickListener(new DialogCancelClickListener(SelectPicDialog.this));
	}

	@Override
	public void initViews(View view) {

		// The view ids template_ablum, template_camear and poproot come from fg_select_pic.
		albumView = (TextView) view.findViewById(R.id.template_ablum);
		cameraView = (TextView) view.findViewById(R.id.template_camear);
		rootLayout = (RelativeLayout) view.findViewById(R.id.poproot);
	}

	/**
	 * this is a listener
	 */
	public interface SelectPicListener {
		void onAlbumSelected();

		void onCameraSelected();
	}
}
