/*
 * Receives a progress fraction through onProgress.
 */
package com.ixnodor.view.ui;

public interface FractionCallback {
	public void onProgress(float fraction);
}
