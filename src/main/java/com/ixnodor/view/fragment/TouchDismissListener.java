/*
 * Any touch on the watched view hides the chat keyboard and the emoticons; returning false lets
 * the view still handle the touch.
 */
package com.ixnodor.view.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener
implements View.OnTouchListener {

   final ChatDialogFragment owner;

   TouchDismissListener( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public boolean onTouch( View v, MotionEvent event ) {
      owner.hideKeyboard();
      owner.hideEmoticons();
      return false;
   }
}
