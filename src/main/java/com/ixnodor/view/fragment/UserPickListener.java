/*
 * Passes the user chosen in SelectUserDialog, together with its isOnClick flag, to the comment
 * dialog's insertAtMention.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.User;

class UserPickListener implements SelectUserDialog.UserSelectListener {

   final CommentDialogFragment owner;

   UserPickListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onUserSelected( User user, boolean isOnClick ) {
      owner.insertAtMention( user, isOnClick );
   }
}
