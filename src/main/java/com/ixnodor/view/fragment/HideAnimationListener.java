/*
 * Watches the slide-out animation: ready is cleared when it starts, which blocks further
 * slide-outs, and set back when it ends, just before the dialog is dismissed.
 */
package com.ixnodor.view.fragment;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

   final CommentDialogFragment owner;

   HideAnimationListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.ready = true;
      owner.dismiss();
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
      owner.ready = false;
   }
}
