/*
 * Hosts a three-tab message screen: a ViewPager with a state pager adapter, plus a
 * PagerSlidingTabStrip that shows unread tips on tabs 1 and 2. The adapter records each child it
 * creates in a map keyed by page index, and the fragment uses that map to forward leave, recycle
 * and reload calls to the children. Unread state comes from ChatUtil flags and the GotyeAPI total
 * unread count. It is recomputed when the fragment is shown again, when a new-message broadcast
 * arrives, and when refreshTips is called. initData relies on pager and tabStrip having been set
 * by initViews.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gotye.api.GotyeAPI;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MessageFragment extends MainActivityFragment{
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MessagePagerAdapter pagerAdapter;
	/**
	 * Tab titles: their count fixes the adapter's page count, and their order must match the child
	 * chosen for each index in getItem and the tip indexes 1 and 2 used in updateReadTips.
	 */
	private String[] tabTitles = {"朋友","消息","动态"};
	private MessageFragment.UnreadReceiver receiver;
	/**
	 * Children created by the adapter, keyed by page index. A lookup returns null for a page that
	 * has not been created yet, and an entry is replaced whenever getItem recreates that page.
	 */
	private WeakHashMap<Integer, BaseFragment2> fragments = new WeakHashMap<Integer, BaseFragment2>();

	@Override
	public HttpClient2 getHttpApi() {
		return getMainActivity().getHttpClient();
	}

	@Override
	public String getPageName() {
		return null;
	}


	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_msg, container, false);
	}

	@Override
	public void initData() {
		// Converts 0 dp to pixels, which always yields 0, so the pages sit edge to edge.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pagerAdapter = new MessagePagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(pager);
		// An optional "position" argument selects the tab shown first. A bundle without that key
		// also gives 0, and with no bundle at all the pager stays on tab 0.
		Bundle bundle = getArguments();
		if(bundle !=null){
			int currentItem = bundle.getInt("position", 0);
			pager.setCurrentItem(currentItem);
		}
	}

	@Override
	protected void afterViewCreated(View view) {
	}

	@Override
	public void bindListeners() {
		// Registered on the activity rather than on this fragment, so onDestroy must unregister it
		// from the same activity.
		receiver = new UnreadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixnodor.publish.newmsg.action");
		getMainActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void initViews(View view) {
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.msg_tabs);
		pager = (ViewPager) view.findViewById(R.id.msg_pager);
		// Keeps one page on each side alive, so while the middle tab is shown, all three children
		// exist.
		pager.setOffscreenPageLimit(1);
	}

	@Override
	public void onScrollStateChanged2(int i) {

	}

	@Override
	public void onUserLeave() {
		if (fragments == null || pager == null)
			return;
		// Only the child for the current tab is notified. If that page has not been created yet,
		// nothing happens at all, including the tab update.
		BaseFragment2 baseFragment = fragments.get(pager.getCurrentItem());
		if (baseFragment != null) {
			switch (pager.getCurrentItem()) {
				// Tab 0 has no break, so the friend feed gets onUserLeave and then updateTabState
				// also runs. Tabs 1 and 2 only run updateTabState, which may notify their child
				// itself.
				case 0:
					baseFragment.onUserLeave();
				case 1:
				case 2:
					updateTabState();
					break;
			}
		}
	}

	@Override
	public boolean onKeyEvent(int i, KeyEvent keyEvent) {
		return false;
	}
	
	@Override
	public void onHiddenChanged(boolean isHidden) {
		if (!isHidden){
			updateTabState();
		}
		super.onHiddenChanged(isHidden);
	}

	/**
	 * Logs a view event for the current tab, then refreshes the tab tips if any unread state
	 * exists. Messages take priority: when chat is unread, only tab 1's child can be notified and
	 * the dynamic check is skipped. Tab 2's child is notified only when there is new dynamic and
	 * no unread chat, and only if that tab is the current one.
	 */
	public void updateTabState() {
		// Bounds check so the logged title index stays within the three titles.
		if (tabTitles!=null && pager.getCurrentItem()>=0 && pager.getCurrentItem()<tabTitles.length){
			EventLogger.logEvent(getActivity(), "消息_" + tabTitles[pager.getCurrentItem()]);
		}
		BaseFragment2 baseFragment = null;
		if (ChatUtil.hasNewMessages(getMainActivity()) || GotyeAPI.getInstance().getTotalUnreadMessageCount() > 0) {
			refreshTips();
			if (pager.getCurrentItem() == 1) {
				baseFragment = fragments.get(1);
			}
		} else if(ChatUtil.hasNewDynamic(getMainActivity())) {
			refreshTips();
			if (pager.getCurrentItem() == 2) {
				baseFragment = fragments.get(2);
			}
		}
		if (baseFragment!=null){
			baseFragment.onUserLeave();

		}
	}

	/**
	 * Public entry point that only recomputes the tab tips; it does not notify any child.
	 */
	public void refreshTips() {
		updateReadTips();
	}
	
	@Override
    public void recycleImages() {
		// Skips null values, then forwards to each child created so far before recycling this
		// fragment's own images.
		for (Integer key : fragments.keySet()) {
			BaseFragment2 f = fragments.get(key);
			if (f != null) {
				f.recycleImages();
			}
		}
		super.recycleImages();
	}

	@Override
	public void reloadImages() {
		for (Integer key : fragments.keySet()) {
			BaseFragment2 f = fragments.get(key);
			if (f != null) {
				f.reloadImages();
			}
		}
		super.reloadImages();
	}

	@Override
	public void onDestroy() {
		// receiver is null if bindListeners never ran, and unregistering an unregistered receiver
		// would throw.
		if (receiver != null) {
			getMainActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

    public class MessagePagerAdapter extends FragmentStatePagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages. That
         * calls getItem again, which overwrites the entries in fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Positions outside 0 to 2 would store and return null; getCount keeps the positions
         * within range.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment2 fragment = null;
            switch (position) {
                case 0:
                    fragment = new FriendDynamicFragment();
                    break;
                case 1:
                    fragment = new MessageFragment3();
                    break;
                case 2:
                    fragment = new MessageFragment2();
                    break;
            }
            fragments.put(position, fragment);
            return fragment;
        }
    }
    
    /**
     * Recomputes the tab tips on each new-message broadcast without logging an event or notifying
     * children.
     */
    class UnreadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateReadTips();
		}
	}
    
    /**
     * Builds the list of tab indexes that should show a tip: 1 for unread chat (either the
     * ChatUtil flag or a GotyeAPI count above 0) and 2 for new dynamic. For example, new dynamic
     * alone gives [2], both kinds give [1, 2], and nothing unread gives an empty list, which the
     * tab strip receives as is.
     */
    protected void updateReadTips() {
    	List<Integer> readTips = new ArrayList<Integer>();
		if (ChatUtil.hasNewMessages(getMainActivity()) || GotyeAPI.getInstance().getTotalUnreadMessageCount() > 0) {
			readTips.add(1);
		}
    	if(ChatUtil.hasNewDynamic(getMainActivity())){
    		readTips.add(2);
    	}
		tabStrip.setReadTips(readTips);
	}
}
