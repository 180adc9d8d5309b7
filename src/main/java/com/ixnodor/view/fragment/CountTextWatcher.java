/*
 * Refreshes the comment dialog's remaining-character counter on every text change, including
 * changes made in code such as inserting a mention or clearing the field after a send.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CountTextWatcher implements TextWatcher {

   final CommentDialogFragment owner;

   CountTextWatcher( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void afterTextChanged( Editable s ) {
   }

   public void beforeTextChanged( CharSequence s, int start, int count,
      int after ) {
   }

   public void onTextChanged( CharSequence s, int start, int before, int count ) {
      owner.updateContentCount();
   }
}
