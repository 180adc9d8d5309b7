/*
 * Hosts a three-tab search screen: a ViewPager backed by SearchPagerAdapter, whose tab labels come
 * from titles and whose child fragments are created in getItem and recorded by position in
 * childFragments. findViews must run before bindListeners and initPager, which use the views it
 * looks up, and initPager must run before dispatchVisibility, which reads the adapter that
 * initPager creates. Hide and show, user-leave, and image recycle and reload calls are passed from
 * this container on to the recorded children. The callbacks map, keyed by page position, lets the
 * visible page receive search and refresh requests through PageCallback.
 */
package com.ixnodor.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.PagerSlidingTabStrip;

import java.util.WeakHashMap;

/**
 * 搜索页面容器，包含三个碎片tab
 */
public class SearchHomeFragment extends MainActivityFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView searchImage;

    /**
     * Tab labels in page order; the length fixes the adapter's page count at 3 and also bounds the
     * event-name lookup in onUserLeave.
     */
    private String[] titles = new String[] { "达人", "广场", "照片" };
    /**
     * Child fragments by page position, filled in by getItem; the forwarding methods skip any
     * position that has no entry.
     */
    private WeakHashMap<Integer, BaseFragment2> childFragments;
    private WeakHashMap<Integer, PageCallback> callbacks;

    private SearchPagerAdapter pagerAdapter;

    public SearchHomeFragment() {
        childFragments = new WeakHashMap<Integer, BaseFragment2>();
        callbacks = new WeakHashMap<Integer, SearchHomeFragment.PageCallback>();
    }

    @Override
    public HttpClient2 getHttpClient() {
        return getMainActivity().getHttpClient();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_search_home_fragment, container, false);
    }

    @Override
    public void initPager() {
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both retained.
        viewPager.setOffscreenPageLimit(2);
        // Converting 0 dip always yields 0 pixels, so pages are laid out with no gap.
        int pageMag = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMag);
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onViewCreated(View ret) {

    }

    @Override
    public void bindListeners() {
        searchImage.setOnClickListener(new SearchClickListener2(this));
    }

    @Override
    public void findViews(View ret) {
        searchImage = (ImageView) ret.findViewById(R.id.search_godetail_img);
        tabStrip = (PagerSlidingTabStrip) ret.findViewById(R.id.search_tabs);
        viewPager = (ViewPager) ret.findViewById(R.id.search_pager);
    }

    @Override
    public void onScrollStateChanged2(int state) {

    }

    /**
     * Sends the search to the callback registered for the visible page; nothing happens if that
     * page has none.
     */
    private void notifyCurrentPage(String text, boolean isHow) {
        PageCallback pc = callbacks.get(viewPager.getCurrentItem());
        if (pc != null) {
            pc.onSearch(text, isHow);
        }
    }

    private void refreshCurrentPage() {
        PageCallback pc = callbacks.get(viewPager.getCurrentItem());
        if (pc != null) {
            pc.onRefresh();
        }
    }

    public interface PageCallback {
        void onSearch(String searchWord, boolean isHowSearch);

        void onRefresh();
    }

    public class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returning POSITION_NONE makes every page count as removed on notifyDataSetChanged, so
         * pages are rebuilt through getItem, which overwrites the childFragments entries.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 2 would leave fg null and store null, but getCount keeps
            // positions within that range.
            AbstractContentFragment fg = null;
            switch (position) {
                case 0:
                    fg = new SearchPagerFragment();
                    break;
                case 1:
                    fg = new SearchLabFragment();
                    break;
                case 2:
                    fg = new SearchPicFragment();
                    break;
            }
            childFragments.put(position, fg);
            return fg;
        }
    }

    @Override
    public void onUserLeave() {
        if (viewPager != null) {
            if (childFragments != null) {
                // The bounds check guards the title lookup; for example, current item 1 logs
                // "发现_广场".
                if (titles != null && viewPager.getCurrentItem() >= 0
                        && viewPager.getCurrentItem() < titles.length) {
                    EventLogger.logEvent(getActivity(), "发现_" + titles[viewPager.getCurrentItem()]);
                }
                // The child is told after the event is logged; a position with no recorded
                // fragment is skipped.
                BaseFragment2 fg = childFragments.get(viewPager.getCurrentItem());
                if (fg != null) {
                    fg.onUserLeave();
                }
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Children are released or prepared before the superclass handles the change.
        dispatchVisibility(hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * When hidden, calls onRelease on each recorded child, and when shown, calls onPrepare; the
     * cast holds because getItem only stores AbstractContentFragment instances.
     */
    public void dispatchVisibility(boolean isHidden) {
        int size = pagerAdapter.getCount();
        if (isHidden) {
            for (int i = 0; i < size; i++) {
                AbstractContentFragment fg = (AbstractContentFragment) childFragments.get(i);
                if (fg != null) {
                    fg.onRelease();
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                AbstractContentFragment fg = (AbstractContentFragment) childFragments.get(i);
                if (fg != null) {
                    fg.onPrepare();
                }
            }
        }
    }

    @Override
    public void recycleImages() {
        // Children drop their images before the container does so through super.
        for (Integer key : childFragments.keySet()) {
            BaseFragment2 bf = childFragments.get(key);
            if (bf != null) {
                bf.recycleImages();
            }
        }
        super.recycleImages();
    }

    @Override
    public void reloadImages() {
        // Children reload first, in the same order as recycleImages.
        for (Integer key : childFragments.keySet()) {
            BaseFragment2 bf = childFragments.get(key);
            if (bf != null) {
                bf.reloadImages();
            }
        }
        super.reloadImages();
    }

}
