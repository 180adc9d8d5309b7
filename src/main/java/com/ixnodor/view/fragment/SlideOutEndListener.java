/*
 * Finishes the chat dialog's slide-out: it dismisses the dialog, tells the static panel listener
 * the panel is hidden and allows animations again. With action 1, it then asks MainActivity to
 * load the peer user by name.
 */
package com.ixnodor.view.fragment;

import android.view.animation.Animation;

import com.ixnodor.activity.MainActivity;

class SlideOutEndListener
implements Animation.AnimationListener {

   final SlideOutListener owner;

   SlideOutEndListener( SlideOutListener owner0 ) {
      owner = owner0;
   }

   public void onAnimationEnd( Animation animation ) {
      owner.owner.dismiss();
      ChatDialogFragment.panelListener.onPanelHidden();
      owner.owner.canAnimate = true;
      if ( owner.action == 1 ) {
         ((MainActivity)owner.owner.getHostActivity()).requestUserById(
            owner.owner.peerUser.getName() );
      }
   }

   public void onAnimationRepeat( Animation animation ) {
   }

   public void onAnimationStart( Animation animation ) {
   }
}
