package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * Ends the bubble close (the scale-based close of ChatDialogFragment). Dismisses the dialog, then
 * tells sessionListener the session is over and re-enables canAnimate.
 */
class BubbleExpandEndListener
implements Animation.AnimationListener {

   final BubbleExpandListener owner;

   BubbleExpandEndListener( BubbleExpandListener owner0 ) {
      owner = owner0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.owner.dismiss();
      // The scale-based close belongs to the session opened with animHeight -1 (ChatClickListener),
      // which set sessionListener before the dialog animated in.
      if ( ChatDialogFragment.sessionListener != null ) {
         ChatDialogFragment.sessionListener.onSessionEnd();
      }
      owner.owner.canAnimate = true;
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
   }
}
