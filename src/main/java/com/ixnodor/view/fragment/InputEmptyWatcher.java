/*
 * Swaps the chat input's action button after each edit: an empty field shows the voice button and
 * hides the send button, and any text does the reverse.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputEmptyWatcher
implements TextWatcher {

   final ChatDialogFragment owner;

   InputEmptyWatcher( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public void afterTextChanged( Editable s ) {
      // Exactly one of the two buttons is visible after any change; deleting the last character,
      // for example, brings the voice button back.
      if ( TextUtils.isEmpty( owner.inputEdit.getText() ) ) {
         owner.sendVoiceButton.setVisibility( View.VISIBLE );
         owner.sendButton.setVisibility( View.GONE );
      } else {
         owner.sendVoiceButton.setVisibility( View.GONE );
         owner.sendButton.setVisibility( View.VISIBLE );
      }
   }

   public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
   }

   public void onTextChanged( CharSequence s, int start, int before, int count ) {
   }
}
