/*
 * A tap on the comment input closes the emoticon popup if it is showing; otherwise the tap does
 * nothing here.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PopupToggleListener implements View.OnClickListener {

   final CommentDialogFragment owner;

   PopupToggleListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      if ( owner.popupWindow.isShowing() ) {
         owner.popupWindow.dismiss();
      }
   }
}
