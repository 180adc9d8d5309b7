/*
 * First stage of closing the chat dialog: when the main layout's animation ends, it clears the
 * chat background, hides the layout and slides the title bar down by animHeight over 200 ms at
 * constant speed. The action code is kept for SlideOutEndListener, which runs when that slide
 * ends.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class SlideOutListener
implements Animation.AnimationListener {

   final ChatDialogFragment owner;
   final int action;

   SlideOutListener( ChatDialogFragment owner0, int action0 ) {
      owner = owner0;
      action = action0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.chatContent.setBackground( null );
      owner.mainLayout.setVisibility( View.GONE );
      TranslateAnimation translate = new TranslateAnimation(
         0, 0, 0, owner.animHeight );
      translate.setDuration( 200 );
      translate.setInterpolator( new LinearInterpolator() );
      owner.titleBar.startAnimation( translate );
      translate.setAnimationListener( new SlideOutEndListener( this ) );
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
   }
}
