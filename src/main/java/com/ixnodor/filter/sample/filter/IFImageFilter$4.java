/*
 * Runnable that decodes the fourth resource id in filterContext.resourceIds and uploads it as an
 * OpenGL texture, storing the handle in lookup4.
 */
package com.ixnodor.filter.sample.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class IFImageFilter$4
implements Runnable {
	final FilterContext filterContext;

	IFImageFilter$4(FilterContext context) {
		this.filterContext = context;
	}

	public void run() {
		// resourceIds needs at least four Integer entries, and uploading needs a current GL
		// context.
		Bitmap bitmap = BitmapFactory.decodeResource(this.filterContext.context.getResources(), ((Integer)this.filterContext.resourceIds.get(3)).intValue());
		this.filterContext.lookup4 = OpenGlUtils.loadTexture(bitmap, -1, true);
	}
}
