/*
 * On each global layout, scrolls a view so that an anchor view stays above the soft keyboard, or
 * scrolls it back to the top when the keyboard is gone.
 */
package com.ixnodor.view.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardScrollListener
implements ViewTreeObserver.OnGlobalLayoutListener {

   final ChatDialogFragment owner;
   final View scrollView;
   final View anchorView;

   KeyboardScrollListener( ChatDialogFragment owner0, View view,
      View view1 ) {
      owner = owner0;
      scrollView = view;
      anchorView = view1;
   }

   public void onGlobalLayout() {
      Rect r = new Rect();
      scrollView.getWindowVisibleDisplayFrame( r );
      int screenHeight = scrollView.getRootView().getHeight();
      // The part of the root view below the visible frame's bottom is taken as the keyboard; more
      // than 100 px counts as open.
      int heightDifference = screenHeight - r.bottom;
      if ( heightDifference > 100 ) {
         int[] location = new int[2];
         anchorView.getLocationInWindow( location );
         // The scroll equals how far the anchor's bottom lies below the visible bottom: an anchor
         // top of 900, height of 100 and visible bottom of 700 give 300.
         int actualY = location[1] + anchorView.getHeight() - r.bottom;
         scrollView.scrollTo( 0, actualY );
      } else {
         scrollView.scrollTo( 0, 0 );
      }
   }
}
