/*
 * Switches the main screen's bottom tabs. A click on a different tab animates its icon, shows its
 * fragment and records it as the current tab.
 */
package com.ixnodor.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;
    final int tabIndex;

    TabClickListener(MainActivity theActivity, int theTabIndex) {
        activity = theActivity;
        tabIndex = theTabIndex;
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the tab already shown are ignored.
        if (activity.currentTab != tabIndex) {
            // Tab 2 also refreshes its unread dot before switching.
            if (tabIndex == 2) {
                activity.refreshUnreadDot();
            }
            activity.animateTabSelect(activity.tabIcons[tabIndex], activity.tabLayouts[tabIndex]);
            activity.switchToFragment(tabIndex);
            activity.currentTab = tabIndex;
        }
    }
}
