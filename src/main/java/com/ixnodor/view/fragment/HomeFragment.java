/*
 * Hosts a two-tab home screen, a follow tab and a recommend tab, in a ViewPager with a sliding tab
 * strip. setupTexts builds the tab list and adapter and must run after initViews has found the
 * pager and strip. The adapter creates each page on demand and records it by position in
 * fragmentCache, which onUserLeave, refreshAllPages, recycleImages and reloadImages walk to pass
 * calls on. A receiver registered in setupTexts sends the pager back to the first tab on a publish
 * broadcast, and onDestroy unregisters it.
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

import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.view.ui.MainLayout;
import com.ixnodor.view.ui.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class HomeFragment extends MainActivityFragment
{
  private static final int DEFAULT_PAGE = 1;
  private ViewPager pager;
  private PagerSlidingTabStrip tabStrip;
  private TabPagerAdapter pagerAdapter;
  private ArrayList<Tag> tabList = new ArrayList();
  /**
   * Keys are boxed page positions; values are held strongly, and getItem replaces the entry
   * whenever the adapter recreates that page.
   */
  private WeakHashMap<Integer, BaseFragment2> fragmentCache = new WeakHashMap();
  private HomeAttentionFragment currentFragment;
  private MainLayout mainLayout;
  private HomeFragment.PageResetReceiver resetReceiver;

  /**
   * Listens only for the "publish_broadcast_start" action, which resets the pager to the first
   * tab.
   */
  private void registerBroadcast()
  {
    this.resetReceiver = new HomeFragment.PageResetReceiver();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("publish_broadcast_start");
    getMainActivity().registerReceiver(this.resetReceiver, localIntentFilter);
  }

  public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    return layoutInflater.inflate(R.layout.fg_home, paramViewGroup, false);
  }

  /**
   * The receiver exists only if setupTexts ran, so the null check avoids unregistering one that
   * was never registered.
   */
  public void onDestroy()
  {
    super.onDestroy();
    if (this.resetReceiver != null)
      getMainActivity().unregisterReceiver(this.resetReceiver);
  }

  /**
   * Tab i gets name i and type i from the two parallel arrays; their lengths must match, or
   * indexing the name array fails.
   */
  public void setupTexts()
  {
    registerBroadcast();
    String[] arrayOfString = { "关注", "推荐" };
    int[] arrayOfInt = { -4, -3 };
    int i = 0;
    while (true)
    {
      if (i >= arrayOfInt.length)
      {
    	// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts 0 dp, giving a page margin of 0
    	// px.
    	final int pagerMargin = (int)TypedValue.applyDimension(1, 0.0F, getResources().getDisplayMetrics());
        pager.setPageMargin(pagerMargin);
        // The adapter reads tabList for its page count and titles, so it is created only after
        // both tabs have been added.
        pagerAdapter = new HomeFragment.TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        return;
      }
      Tag localTag = new Tag();
      localTag.name = arrayOfString[i];
      localTag.type = arrayOfInt[i];
      tabList.add(localTag);
      ++i;
    }
  }

  protected void onViewInflated(View paramView)
  {
    mainLayout = ((MainLayout)paramView.findViewById(R.id.home_main));
    getMainActivity().setMainLayout(mainLayout);
  }

  public void bindClickListeners()
  {
  }

  public void initViews(View paramView)
  {
    this.tabStrip = ((PagerSlidingTabStrip)paramView.findViewById(R.id.home_tabs));
    this.pager = ((ViewPager)paramView.findViewById(R.id.home_pager));
    // With one offscreen page kept on each side, both tabs stay alive at once.
    this.pager.setOffscreenPageLimit(1);
  }

  public void onScrollStateChanged2(int paramInt)
  {
  }

  /**
   * Only the page at the pager's current position is told the user is leaving; a position not yet
   * cached is skipped.
   */
  public void onUserLeave()
  {
    BaseFragment2 localBaseFragment2 = fragmentCache.get(pager.getCurrentItem());
    if (localBaseFragment2 != null)
      localBaseFragment2.onUserLeave();
  }

  /**
   * Calls onUserLeave on every cached page, not just the visible one.
   */
  public void refreshAllPages()
  {
    Iterator localIterator = fragmentCache.entrySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      BaseFragment2 localBaseFragment2 = (BaseFragment2)((Map.Entry)localIterator.next()).getValue();
      if (localBaseFragment2 != null)
        localBaseFragment2.onUserLeave();
    }
  }

  public boolean onKeyEvent(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
  }

  public HttpClient2 getHttpClient()
  {
    return getMainActivity().getHttpClient();
  }

  public String getPageName()
  {
    return null;
  }

  /**
   * Each cached child page releases its images first; the fragment's own images follow.
   */
  public void recycleImages()
  {
    Iterator localIterator = fragmentCache.keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        super.recycleImages();
        return;
      }
      BaseFragment2 localBaseFragment2 = fragmentCache.get(Integer.valueOf(((Integer)localIterator.next()).intValue()));
      if (localBaseFragment2 != null)
        localBaseFragment2.recycleImages();
    }
  }

  /**
   * Mirrors recycleImages: child pages reload their images before the fragment's own.
   */
  public void reloadImages()
  {
    Iterator localIterator = fragmentCache.keySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        super.reloadImages();
        return;
      }
      BaseFragment2 localBaseFragment2 = fragmentCache.get(Integer.valueOf(((Integer)localIterator.next()).intValue()));
      if (localBaseFragment2 != null)
        localBaseFragment2.reloadImages();
    }
  }

  /**
   * Receiver that, on any broadcast it is registered for, calls refreshAllPages.
   */
  public class ReceiveBroadCast
    extends BroadcastReceiver
  {
    public ReceiveBroadCast()
    {
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
      refreshAllPages();
    }
  }

  /**
   * Receiver registered in registerBroadcast; it moves the pager to tab 0.
   */
  private class PageResetReceiver extends BroadcastReceiver
  {
    private PageResetReceiver()
    {
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
      pager.setCurrentItem(0);
    }
  }

  public class TabPagerAdapter extends FragmentStatePagerAdapter
  {
    public TabPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }

    /**
     * Position 1 gets a RecommendImageListFragment and every other position a
     * HomeAttentionFragment; each gets its Tag under "tplus_lablebean_key". A
     * HomeAttentionFragment is still built and stored in currentFragment for position 1, but the
     * recommend page is cached and returned in its place.
     */
    public Fragment getItem(int paramInt)
    {
      BaseFragment2 localHomeAttentionFragment = new HomeAttentionFragment();
      Bundle localBundler = new Bundle();
      localBundler.putSerializable("tplus_lablebean_key", (Serializable)tabList.get(paramInt));
      localHomeAttentionFragment.setArguments(localBundler);
      currentFragment = ((HomeAttentionFragment)localHomeAttentionFragment);
      if (paramInt == 1)
      {
        localHomeAttentionFragment = new RecommendImageListFragment();
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("tplus_lablebean_key", (Serializable)tabList.get(paramInt));
        localHomeAttentionFragment.setArguments(localBundle);
        fragmentCache.put(Integer.valueOf(paramInt), localHomeAttentionFragment);
        return localHomeAttentionFragment;
      }
      fragmentCache.put(Integer.valueOf(paramInt), currentFragment);
      return localHomeAttentionFragment;
    }

    public int getCount()
    {
      return tabList.size();
    }

    public CharSequence getPageTitle(int paramInt)
    {
      return tabList.get(paramInt).name;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and recreate every page on
     * notifyDataSetChanged, which goes through getItem again and refreshes fragmentCache.
     */
    public int getItemPosition(Object paramObject)
    {
      return POSITION_NONE;
    }
  }
}
