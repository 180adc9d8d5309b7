/*
 * After a preceding animation ends, clears the chat background, hides the main layout and plays a
 * second animation on the title bar. That animation scales the title bar up 2.5 times while moving
 * it down by 60 dp, and a BubbleExpandEndListener takes over when the move ends. It reads and
 * changes the view fields of the owning ChatDialogFragment directly.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.hike.libary.util.DensityUtil;

class BubbleExpandListener
implements Animation.AnimationListener {

   final ChatDialogFragment owner;

   BubbleExpandListener( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.chatContent.setBackground( null );
      owner.mainLayout.setVisibility( View.GONE );
      AnimationSet animationSet = new AnimationSet( true );
      // No pivot is given, so the scale grows from the view's top-left corner.
      ScaleAnimation scale = new ScaleAnimation( 1.0f, 2.5f, 1.0f, 2.5f );
      animationSet.addAnimation( scale );
      // DensityUtil turns the 60 dp offset into pixels for the host activity.
      TranslateAnimation translate = new TranslateAnimation( 0, 0, 0,
         DensityUtil.dip2px( owner.getHostActivity(), 60.0f ) );
      animationSet.addAnimation( translate );
      animationSet.setDuration( 300 );
      owner.titleBar.startAnimation( animationSet );
      // Completion is watched on the translate part; both parts share the set's 300 ms duration,
      // so it marks the end of the whole expansion.
      translate.setAnimationListener( new BubbleExpandEndListener( this ) );
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
   }
}
