/*
 * Runnable that uploads two bitmaps as OpenGL textures into texture1 and texture2. It fills only
 * slots that are still -1, so loaded textures are kept.
 */
package com.ixnodor.filter.sample.other;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class GPUImageTwoTextureFilter$1
implements Runnable {
	final GPUImageTwoTextureFilter filter;
	/**
	 * Must hold at least two bitmaps.
	 */
	final Bitmap[] bitmaps;

	GPUImageTwoTextureFilter$1(GPUImageTwoTextureFilter filter, Bitmap[] bitmaps) {
		this.filter = filter;
		this.bitmaps = bitmaps;
	}

	public void run() {
		if (this.filter.texture1 == -1) {
			this.filter.texture1 = OpenGlUtils.loadTexture(this.bitmaps[0], -1, true);
		}
		if (this.filter.texture2 == -1) {
			this.filter.texture2 = OpenGlUtils.loadTexture(this.bitmaps[1], -1, true);
		}
	}
}
