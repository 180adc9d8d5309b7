/*
 * Runnable that decodes the first resource id in filterContext.resourceIds and uploads it as an
 * OpenGL texture, storing the handle in lookup1.
 */
package com.ixnodor.filter.sample.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class IFImageFilter$1
implements Runnable {
	final FilterContext filterContext;

	IFImageFilter$1(FilterContext context) {
		this.filterContext = context;
	}

	public void run() {
		// resourceIds needs at least one Integer entry, and uploading needs a current GL context.
		Bitmap bitmap = BitmapFactory.decodeResource(this.filterContext.context.getResources(), ((Integer)this.filterContext.resourceIds.get(0)).intValue());
		this.filterContext.lookup1 = OpenGlUtils.loadTexture(bitmap, -1, true);
	}
}
