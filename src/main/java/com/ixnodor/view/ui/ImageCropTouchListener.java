/*
 * Handles drag, pinch zoom and release for an ImageCropView from raw touch events. Each event is
 * dispatched by its masked action to the crop view's startDrag, startZoom or moveImage. On release
 * the mode field is set, the matrix values are read into matrixValues and logged, and the
 * background color flips when the full image is shown. After every event the crop view's
 * baseMatrix is applied to its image view and the event is consumed.
 */
package com.ixnodor.view.ui;

import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ImageCropTouchListener implements View.OnTouchListener{

	final ImageCropView cropView;
	
	ImageCropTouchListener(final ImageCropView cropView){
		this.cropView = cropView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){

		// Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
		// whichever finger is involved.
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			this.cropView.startDrag(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			cropView.mode = 3;
			cropView.baseMatrix.getValues(cropView.matrixValues);
			Log.i(cropView.tag, "MSCALE_X = " + cropView.matrixValues[Matrix.MSCALE_X] + 
					"; MSKEW_X = " + cropView.matrixValues[Matrix.MSKEW_X] + 
					"; MTRANS_X = " + cropView.matrixValues[Matrix.MTRANS_X] + 
					"; \nMSCALE_Y = " + cropView.matrixValues[Matrix.MSCALE_Y] + 
					"; MSKEW_Y = " + cropView.matrixValues[Matrix.MSKEW_Y] + 
					"; MTRANS_Y = " + cropView.matrixValues[Matrix.MTRANS_Y] + 
					"; \nMPERSP_0 = " + cropView.matrixValues[Matrix.MPERSP_0] + 
					"; MPERSP_1 = " + cropView.matrixValues[Matrix.MPERSP_1] + 
					"; MPERSP_2 = " + cropView.matrixValues[Matrix.MPERSP_2]);
			if (!cropView.fullImageShown)
				break;
			// toggle the background between white and black on each release
			if (cropView.lastTouchAction == MotionEvent.ACTION_DOWN){
				cropView.setBackgroundColor(Color.WHITE);
				cropView.lastTouchAction = MotionEvent.ACTION_UP;
			}else if (cropView.lastTouchAction == MotionEvent.ACTION_UP){
				cropView.setBackgroundColor(Color.BLACK);
				cropView.lastTouchAction = MotionEvent.ACTION_DOWN;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			cropView.startZoom(event);
			break;
		case MotionEvent.ACTION_MOVE:
			cropView.moveImage(event);
			break;
		}
		cropView.imageView.setImageMatrix(cropView.baseMatrix);

		return true;
	}
	
}
