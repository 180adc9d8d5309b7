/*
 * Base for dialog fragments that report page start on resume and page end on pause to two
 * analytics sinks, MobclickAgent and EventLogger. Both use the runtime subclass's simple name, so
 * each concrete fragment is recorded as its own page.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.fragment.AbstractDialogFragment;
import com.ixnodor.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseTrackedFragment
      extends AbstractDialogFragment<AbstractFragmentActivity> {

   @Override
   public void onResume() {
      super.onResume();
      // 友盟页面统计
      MobclickAgent.onPageStart( this.getClass().getSimpleName() );
      // EventLogger gets the same page name as the analytics call above, so the two records match.
      EventLogger.onPageResume( getActivity(), getClass().getSimpleName() );
   }

   @Override
   public void onPause() {
      super.onPause();
      // 友盟页面统计
      MobclickAgent.onPageEnd( this.getClass().getSimpleName() );
      // This is the counterpart of the resume call above and pairs with it by page name.
      EventLogger.onPagePause( getActivity(), getClass().getSimpleName() );
   }

   public boolean isTrackingEnabled() {
      return true;
   }
}
