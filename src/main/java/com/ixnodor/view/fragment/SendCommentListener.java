/*
 * Sends the typed comment when the post view is tapped. Empty text gives a toast, text over the
 * 140-unit limit stays in the field, and anything else is posted, after which the field is cleared
 * and the default hint restored.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.ToastUtil;

class SendCommentListener implements View.OnClickListener {

   final CommentDialogFragment owner;

   SendCommentListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      if ( owner.contentInput.getText().toString()
            .length() > 0 ) {
         if ( TextUtils.isEmpty( owner.contentInput
               .getText() )
               || !owner.isWithinLimit() ) {
         } else {
            String content = owner.contentInput
                  .getText().toString();
            if ( owner.replyTo != null ) {
               // For a reply, the replied comment's userId is sent as replyId.
               owner.postComment( owner.replyTo.userId, content );
            } else {
               owner.postComment( null, content );
            }
            owner.contentInput.setText( "" );
            owner.contentInput.setHint( "说点什么吧..." );
         }
      } else {
         ToastUtil.showToast( owner.activity, "评论内容不能为空" );
      }
   }
}
