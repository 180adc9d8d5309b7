/*
 * Dismisses the comment dialog's emoticon popup when its back view is tapped; the popup must
 * already have been built.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ClosePopupListener implements View.OnClickListener {

   final CommentDialogFragment owner;

   ClosePopupListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      owner.popupWindow.dismiss();
   }
}
