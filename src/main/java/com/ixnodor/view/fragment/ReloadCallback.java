/*
 * When the chat's message list changes, asks the chat dialog to scroll later through its
 * scrollLater method.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.adapter.MessageAdapter2.MessageListener;

class ReloadCallback
implements MessageListener {

   final ChatDialogFragment owner;

   ReloadCallback( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onMessagesChanged() {
      owner.scrollLater();
   }
}
