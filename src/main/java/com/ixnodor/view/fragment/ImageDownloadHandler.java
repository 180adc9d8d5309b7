/*
 * Handles a file download for a CapturePhotoListener. Success with an existing file toasts the
 * saved path and asks the media scanner to index it. Failure toasts an error, and onFinish
 * re-enables the owner fragment's download button.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.apache.http.Header;

import com.hike.libary.http.FileResponseHandler;
import com.ixnodor.util.ToastUtil;

class ImageDownloadHandler extends FileResponseHandler {
	final CapturePhotoListener owner;

	ImageDownloadHandler(CapturePhotoListener owner, File targetFile) {
		super(targetFile);
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File response) {
		if (response != null && response.exists()) {
			if(owner.fragment.getHostActivity() == null){
				return;
			}
			ToastUtil.showToast(owner.fragment.getHostActivity(), "图片已保存到 " + response.getAbsolutePath());

			// The scan broadcast carries the file URI so the system media index picks up the saved
			// image.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri data = Uri.fromFile(response);
			intent.setData(data);
			owner.fragment.getHostActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
		if(owner.fragment.getHostActivity() == null){
			return;
		}
		ToastUtil.showToast(owner.fragment.getHostActivity(), "图片保存失败");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		owner.fragment.downloadButton.setEnabled(true);
	}
}
