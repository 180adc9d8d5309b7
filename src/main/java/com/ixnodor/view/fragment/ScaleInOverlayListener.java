/*
 * Runs around an overlay opening animation of the chat dialog. At the start it tells the static
 * panel listener that the panel is shown and paints the chat background; at the end the main
 * layout appears and scales up from nothing over 200 ms.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ixnodor.R;

class ScaleInOverlayListener
implements Animation.AnimationListener {

   final ChatDialogFragment owner;

   ScaleInOverlayListener( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.mainLayout.setVisibility( View.VISIBLE );
      ScaleAnimation scale = new ScaleAnimation( 0, 1, 0, 1 );
      scale.setDuration( 200 );
      owner.mainLayout.startAnimation( scale );
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
      ChatDialogFragment.panelListener.onPanelShown();
      owner.chatContent.setBackgroundResource( R.drawable.chat_bg );
   }
}
