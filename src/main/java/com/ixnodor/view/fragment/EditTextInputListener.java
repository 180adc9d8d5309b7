/*
 * Connects PublishEditText's input and delete-key hooks to the comment dialog. Typing an @ opens
 * the user picker in typed mode, and the delete key is handed back to the field's span-skipping
 * logic.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;

import com.ixnodor.view.ui.PublishEditText;

class EditTextInputListener implements PublishEditText.OnDeleteOrInputListener {

   final CommentDialogFragment owner;

   EditTextInputListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   /**
    * Checks the character just before the cursor: for the text "hi @" with the cursor at 4, it
    * reads index 3, finds an @ and opens the picker.
    */
   public void onTextDeleted() {
      // 输入@时触发
      if ( !TextUtils.isEmpty( owner.contentInput
            .getText() )
            && owner.contentInput
                  .getSelectionStart() != 0
            && "@"
                  .equals( String
                        .valueOf( owner.contentInput
                              .getText().charAt(
                                    owner.contentInput
                                          .getSelectionStart() - 1 ) ) ) ) {
         owner.showAtUserPicker( false );
      }
   }

   public boolean onDeleteKeyDown() {
      // 删除@小窗触发
      return owner.contentInput.skipSpanOnDelete();
   }
}
