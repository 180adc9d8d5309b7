/*
 * Runnable that uploads three bitmaps as OpenGL textures into the filter's texture1 to texture3
 * fields. It fills only slots still at -1, so running it again keeps textures already loaded.
 */
package com.ixnodor.filter.sample.other;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class GPUImageThreeTextureFilter$1
implements Runnable {
	final GPUImageThreeTextureFilter filter;
	/**
	 * Must hold at least three bitmaps; index 0 feeds texture1.
	 */
	final Bitmap[] bitmaps;

	GPUImageThreeTextureFilter$1(GPUImageThreeTextureFilter filter, Bitmap[] bitmaps) {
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
		if (this.filter.texture3 == -1) {
			this.filter.texture3 = OpenGlUtils.loadTexture(this.bitmaps[2], -1, true);
		}
	}
}
