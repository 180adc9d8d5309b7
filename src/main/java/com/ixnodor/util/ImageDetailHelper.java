package com.ixnodor.util;

import com.ixnodor.view.ui.processbutton.ProcessButton;

/**
 * Small helpers of the photo-detail page.
 */
public class ImageDetailHelper {

    /** Puts the "load more comments" button back to its idle state after a page request ends. */
    public void reset(ProcessButton button) {
        if (button != null) {
            button.setProgress(0);
        }
    }
}
