/*
 * Passes the captured text to the edit screen's input-complete handler on a later run.
 */
package com.ixnodor.view.fragment;

class ImageEditFragment$5 implements Runnable {
	final ImageEditFragment fragment;
	final String text;

	ImageEditFragment$5(ImageEditFragment paramImageEditFragment, String paramString) {
		fragment = paramImageEditFragment;
		text = paramString;
	}

	public void run() {
		fragment.onTextInputComplete(text);
	}

}
