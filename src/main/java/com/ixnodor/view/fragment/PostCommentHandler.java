/*
 * Handles the response to a comment post for the comment dialog. The dialog starts sliding out as
 * soon as the request starts, so the outcome is reported only through toasts on the activity and
 * through the reply listener. Code 20002 sends the user to log in, code 20000 counts as success
 * and any other code as failure; exceptions while handling are caught and printed.
 */
package com.ixnodor.view.fragment;

import android.util.Log;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.Comment;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class PostCommentHandler extends HttpResponseHandler {

   final CommentDialogFragment owner;

   PostCommentHandler( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   @Override
   public void onFailure( int statusCode, Throwable error ) {
      super.onFailure( statusCode, error );
      if ( owner.activity != null ) {
         Log.i( "post comment failure", "statusCode" + statusCode );
         error.printStackTrace();
      }
   }

   @Override
   public void onFinish() {
      super.onFinish();
   }

   @Override
   public void onStart() {
      // slideOutAndDismiss ignores this call while a slide-out is already running, for example one
      // started by a close tap.
      owner.slideOutAndDismiss();
      super.onStart();
   }

   @Override
   public void onSuccess( int statusCode, Header[] headers,
      String responseBody ) {
      super.onSuccess( statusCode, headers, responseBody );
      try {
         if ( owner.activity != null ) {
            ApiResult2 apiResult2 =
               ApiResult2.parse( responseBody );
            if ( 20002 == apiResult2.code ) {
               ToastUtil.showToast( owner.activity,
                  "不好意思...登录超时，请重新登录。" );
               owner.activity.gotoLogin();
            } else {
               if ( 20000 == apiResult2.code ) {
                  // The set's count is raised locally by one, without fetching it again.
                  owner.group.commentNum++;
                  if ( owner.replyListener != null ) {
                     owner.replyListener.onReplied( Comment
                        .parseList( responseBody ) );
                  }
                  if ( owner.replyTo != null ) {
                     ToastUtil.showToast( owner.activity, "回复成功" );
                  } else {
                     ToastUtil.showToast( owner.activity, "评论成功" );
                  }
               } else {
                  if ( owner.replyTo != null ) {
                     ToastUtil.showToast( owner.activity, "回复失败" );
                  } else {
                     ToastUtil.showToast( owner.activity, "评论失败" );
                  }
               }
               // Cleared on success and failure alike, so the next send from this instance is a
               // plain comment; the login-timeout branch leaves it set.
               owner.replyTo = null;
            }
         }
      } catch ( Exception e ) {
         e.printStackTrace();
      }
   }
}
