/*
 * Handles a tap on the comment layout: it closes the emoticon popup if it is open, hides the
 * keyboard and slides the input area out, which ends in dismissing the dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class CloseCommentListener
implements View.OnClickListener {

   final CommentDialogFragment owner;

   CloseCommentListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      if ( owner.popupWindow != null
         && owner.popupWindow.isShowing() ) {
         owner.popupWindow.dismiss();
      }
      KeyboardUtils.hideKeyboard( owner.activity );
      owner.slideOutAndDismiss();
   }
}
