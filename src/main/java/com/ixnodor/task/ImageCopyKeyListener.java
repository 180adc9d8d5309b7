/*
 * Cancels the image copy task when the back key reaches its progress dialog. It returns false, so
 * the dialog still handles the key event normally.
 */
package com.ixnodor.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ImageCopyKeyListener implements DialogInterface.OnKeyListener{
    final ImageCopyTask task;

    ImageCopyKeyListener(ImageCopyTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            task.cancel(true);
        }
        return false;
    }
}
