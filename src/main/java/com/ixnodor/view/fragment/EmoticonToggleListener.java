/*
 * Opens the emoticon popup below the footer at half the current screen height, or closes it if it
 * is already showing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class EmoticonToggleListener implements View.OnClickListener {

   final CommentDialogFragment owner;

   EmoticonToggleListener( CommentDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onClick( View v ) {
      if ( !owner.popupWindow.isShowing() ) {
         // The height is reset on each opening, so a change in screen height is picked up.
         owner.popupWindow.setHeight( owner.activity.getScreenHeight() / 2 );
         owner.popupWindow.showAsDropDown( owner.footerLayout );
      } else {
         owner.popupWindow.dismiss();
      }
   }
}
