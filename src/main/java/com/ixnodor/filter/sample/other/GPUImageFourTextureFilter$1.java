/*
 * Runnable that uploads four bitmaps as OpenGL textures into the filter's texture1 to texture4
 * fields. A slot still at -1 gets a texture from the matching array entry. Slots already set are
 * left alone, so running it again makes no new textures for them.
 */
package com.ixnodor.filter.sample.other;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class GPUImageFourTextureFilter$1
implements Runnable {
	final GPUImageFourTextureFilter filter;
	/**
	 * Must hold at least four bitmaps; index n feeds texture n+1.
	 */
	final Bitmap[] bitmaps;

	GPUImageFourTextureFilter$1(GPUImageFourTextureFilter filter, Bitmap[] bitmaps) {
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
		if (this.filter.texture4 == -1) {
			this.filter.texture4 = OpenGlUtils.loadTexture(this.bitmaps[3], -1, true);
		}
	}
}
