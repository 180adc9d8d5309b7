// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.hike.libary.cache.ImageCache;
import com.hike.libary.cache.ImageLoader;
import com.hike.libary.http.HttpClient2;

/**
 * Base of the app's activities (a support FragmentActivity).
 *
 * onCreate runs super.onCreate and then, in this order: onBeforeInit, initExtras,
 * setContentView(getLayoutId()) when the id is above 0, initContentView, initViews,
 * initListeners, initData, onAfterInit. Subclasses set their own fields before
 * super.onCreate, and may use context and the views made in initViews afterwards.
 *
 * Fragments go into getContainerId() (or the container given). add and show put the fragment on
 * top, replace and switch replace the container's fragment; each is put on the back stack, except
 * the activity's first fragment, which is its root page. goBack pops the back stack, or finishes
 * the activity when nothing is left.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {

    /** This activity, set before the init steps run. */
    public Context context;

    private boolean fragmentAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        context = this;
        onBeforeInit();
        initExtras();
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initContentView();
        initViews();
        initListeners();
        initData();
        onAfterInit();
    }

    @Override
    protected void onDestroy() {
        clearTempFile();
        super.onDestroy();
    }

    // ---- template

    /** The container of the 1-argument showFragment/addFragment. */
    public int getContainerId() {
        return android.R.id.content;
    }

    /** The layout set before initContentView; 0 or less sets none. */
    public int getLayoutId() {
        return 0;
    }

    public String getPageTitle() {
        return null;
    }

    public String getPageName() {
        return getPageTitle();
    }

    public String getTitleText() {
        return getPageTitle();
    }

    protected void onBeforeInit() {
    }

    protected void initExtras() {
    }

    protected void initContentView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void onAfterInit() {
    }

    /** Reloads the page; nothing by default. */
    protected void onRefresh() {
    }

    /** Removes temporary files the page made; runs in onDestroy. */
    protected void clearTempFile() {
    }

    // ---- http and images: one of each for the whole application

    /** The application's single client (its common params and added headers go on every request). */
    public HttpClient2 getHttpClient() {
        return sharedHttpClient(this);
    }

    public HttpClient2 getClient() {
        return getHttpClient();
    }

    /** The application's image loader. */
    public ImageLoader getImageLoader() {
        return sharedImageLoader(this);
    }

    public ImageLoader getImageFetcher() {
        return getImageLoader();
    }

    public ImageCache getImageCache() {
        return getImageLoader();
    }

    /** The client of the application context's AbstractApplication, or a process-wide one. */
    public static HttpClient2 sharedHttpClient(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        if (app instanceof AbstractApplication) {
            return ((AbstractApplication) app).getHttpClient();
        }
        return AbstractApplication.defaultHttpClient();
    }

    /** The image loader of the application context's AbstractApplication, or a process-wide one. */
    public static ImageLoader sharedImageLoader(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        if (app instanceof AbstractApplication) {
            return ((AbstractApplication) app).getImageLoader();
        }
        return AbstractApplication.defaultImageLoader(app instanceof Application ? app : context);
    }

    // ---- screen

    /** Display width in pixels. */
    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Display height in pixels. */
    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // ---- fragments

    /** Adds the fragment on top of getContainerId(). */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, getContainerId());
    }

    /** Adds the fragment on top of the container. */
    public void showFragment(Fragment fragment, int containerId) {
        commit(fragment, containerId, false, 0, 0, 0, 0);
    }

    /** Adds the fragment on top of the container with enter/exit/popEnter/popExit animations. */
    public void showFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        commit(fragment, containerId, false, enter, exit, popEnter, popExit);
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, getContainerId());
    }

    public void addFragment(Fragment fragment, int containerId) {
        commit(fragment, containerId, false, 0, 0, 0, 0);
    }

    public void addFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        commit(fragment, containerId, false, enter, exit, popEnter, popExit);
    }

    /** Replaces the container's fragment. */
    public void replaceFragment(Fragment fragment, int containerId) {
        commit(fragment, containerId, true, 0, 0, 0, 0);
    }

    public void replaceFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        commit(fragment, containerId, true, enter, exit, popEnter, popExit);
    }

    /**
     * Shows the page over the container's current one, which is hidden, not destroyed, so it comes
     * back as the user left it (edits, stickers) when this page is popped.
     */
    public void switchFragment(Fragment fragment, int containerId) {
        Fragment current = getSupportFragmentManager().findFragmentById(containerId);
        if (current == null) {
            replaceFragment(fragment, containerId);
            return;
        }
        noteFragmentAdded();
        String tag = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction().hide(current).add(containerId, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Pops the top page off the back stack. */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
        }
    }

    /**
     * Pops the top page, or finishes the activity when the back stack is empty. True when a page
     * was popped.
     */
    public boolean goBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (!fm.isStateSaved()) {
                fm.popBackStack();
            }
            return true;
        }
        finish();
        return false;
    }

    /** True once a fragment has been added (or restored), even while its transaction is pending. */
    protected boolean hasFragments() {
        FragmentManager fm = getSupportFragmentManager();
        return fragmentAdded || !fm.getFragments().isEmpty() || fm.getBackStackEntryCount() > 0;
    }

    /** Records that a fragment transaction has been committed. */
    protected void noteFragmentAdded() {
        fragmentAdded = true;
    }

    /**
     * One transaction into the container: add (on top) or replace, with the animations when any
     * is given. It goes on the back stack unless it is the activity's first fragment.
     */
    protected void commit(Fragment fragment, int containerId, boolean replace,
                          int enter, int exit, int popEnter, int popExit) {
        FragmentManager fm = getSupportFragmentManager();
        boolean root = !hasFragments();
        noteFragmentAdded();
        FragmentTransaction ft = fm.beginTransaction();
        if (enter != 0 || exit != 0 || popEnter != 0 || popExit != 0) {
            ft.setCustomAnimations(enter, exit, popEnter, popExit);
        }
        String tag = fragment.getClass().getName();
        if (replace) {
            ft.replace(containerId, fragment, tag);
        } else {
            ft.add(containerId, fragment, tag);
        }
        if (!root) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }
}
