/*
 * Tracks grid scrolling for LabelDetailFragment. It saves the first visible position when
 * scrolling stops while owner.active is set, and it pauses image loading only during a fling
 * (state 2).
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {
final LabelDetailFragment owner;

GridScrollListener(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
   if(owner.active && scrollState == 0) {
      // State 0 is idle; onLoadData reads this value back to restore the scroll position.
      this.owner.firstVisible = this.owner.gridView.getFirstVisiblePosition();
   }

   if(owner.getMainActivity() != null) {
      if(scrollState == 2) {
         owner.getMainActivity().getImageLoader().setPauseWork(true);
      } else {
         owner.getMainActivity().getImageLoader().setPauseWork(false);
      }
   }

}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
}
}
