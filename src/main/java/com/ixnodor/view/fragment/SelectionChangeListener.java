/*
 * Forwards each selection change of the comment input to the input's own snapSelectionToSpanEdge.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.PublishEditText;

class SelectionChangeListener implements PublishEditText.OnSelectionChangeListener {

   final CommentDialogFragment owner;

   SelectionChangeListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onSelectionChanged2() {
      owner.contentInput.snapSelectionToSpanEdge();
   }
}
