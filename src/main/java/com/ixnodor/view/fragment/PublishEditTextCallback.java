/*
 * Each selection change in the comment input calls snapSelectionToSpanEdge on that same input.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.PublishEditText;

class PublishEditTextCallback implements PublishEditText.OnSelectionChangeListener {

    final ImageDetailFragment fragment;

    PublishEditTextCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelectionChanged2() {
        fragment.contentEdit.snapSelectionToSpanEdge();
    }
}
