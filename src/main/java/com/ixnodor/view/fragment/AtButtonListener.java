/*
 * Click handler for the @ button: it opens the user picker for the comment dialog, flagged as a
 * button click rather than a typed @.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class AtButtonListener implements View.OnClickListener {

   final CommentDialogFragment owner;

   AtButtonListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      owner.showAtUserPicker( true );
   }
}
