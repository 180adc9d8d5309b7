// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.util.TemplateMethods;

import static com.hike.libary.fragment.AbstractFragment.*;

/**
 * Base of the app's support dialog fragments (BaseTrackedFragment and everything under it). It runs
 * the same template as AbstractFragment.
 *
 * Template: onAttach sets context, activity and layoutInflater. onCreateView makes the view
 * (createView | onCreateView(inflater, container) | inflateView | createContentView |
 * onCreateContentView), finds its views (initViews | bindViews | findViews | onBindViews |
 * initView), runs the post-inflate hook (onViewInflated | onViewReady | onViewCreated(View) | ...)
 * and setupTexts, and returns the view. onActivityCreated then loads the data (initData |
 * loadArguments | populateViews | ...) and binds the listeners (bindListeners |
 * bindClickListeners | setListeners | initListeners). Each step runs once, under the name the
 * most-derived class declares; the default body of every name hands on to the next name declared
 * higher up.
 */
public abstract class AbstractDialogFragment<T extends AbstractFragmentActivity> extends DialogFragment {

    /** The host activity, set in onAttach. */
    public Context context;
    /** The inflater of the current onCreateView (the host's before that). */
    public LayoutInflater layoutInflater;
    /** Same as layoutInflater. */
    public LayoutInflater inflater;
    /** The host activity, typed. */
    public T activity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        if (ctx instanceof AbstractFragmentActivity) {
            activity = (T) ctx;
        }
        layoutInflater = LayoutInflater.from(ctx);
        inflater = layoutInflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            this.layoutInflater = inflater;
            this.inflater = inflater;
        }
        View view = (View) TemplateMethods.callSlot(this, AbstractDialogFragment.class, VIEW, VIEW_PARAMS, false,
                layoutInflater, container);
        if (view != null) {
            TemplateMethods.callSlot(this, AbstractDialogFragment.class, FIND, FIND_PARAMS, true, view);
            TemplateMethods.callSlot(this, AbstractDialogFragment.class, HOOK, FIND_PARAMS, true, view);
            setupTexts();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TemplateMethods.callSlot(this, AbstractDialogFragment.class, DATA, NO_PARAMS, false);
        TemplateMethods.callSlot(this, AbstractDialogFragment.class, LISTENERS, NO_PARAMS, true);
    }

    // ---- view: makes the content view; null means no view

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return (View) TemplateMethods.handOn(this, AbstractDialogFragment.class, VIEW, "createView", VIEW_PARAMS, inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return (View) TemplateMethods.handOn(this, AbstractDialogFragment.class, VIEW, "onCreateView", VIEW_PARAMS, inflater, container);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        return (View) TemplateMethods.handOn(this, AbstractDialogFragment.class, VIEW, "inflateView", VIEW_PARAMS, inflater, container);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return (View) TemplateMethods.handOn(this, AbstractDialogFragment.class, VIEW, "createContentView", VIEW_PARAMS, inflater, container);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return (View) TemplateMethods.handOn(this, AbstractDialogFragment.class, VIEW, "onCreateContentView", VIEW_PARAMS, inflater, container);
    }

    // ---- find: looks up the child views

    protected void initViews(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, FIND, "initViews", FIND_PARAMS, view);
    }

    protected void bindViews(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, FIND, "bindViews", FIND_PARAMS, view);
    }

    protected void findViews(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, FIND, "findViews", FIND_PARAMS, view);
    }

    protected void onBindViews(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, FIND, "onBindViews", FIND_PARAMS, view);
    }

    protected void initView(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, FIND, "initView", FIND_PARAMS, view);
    }

    // ---- hook: runs after the views are found

    protected void onViewInflated(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onViewInflated", FIND_PARAMS, view);
    }

    protected void onViewReady(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onViewReady", FIND_PARAMS, view);
    }

    protected void onViewCreated(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onViewCreated", FIND_PARAMS, view);
    }

    protected void afterViewCreated(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "afterViewCreated", FIND_PARAMS, view);
    }

    protected void bindView(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "bindView", FIND_PARAMS, view);
    }

    protected void initTitle(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "initTitle", FIND_PARAMS, view);
    }

    protected void onViewsFound(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onViewsFound", FIND_PARAMS, view);
    }

    protected void initTitleBar(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "initTitleBar", FIND_PARAMS, view);
    }

    protected void onContentViewCreated(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onContentViewCreated", FIND_PARAMS, view);
    }

    protected void setupView(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "setupView", FIND_PARAMS, view);
    }

    protected void onBindView(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onBindView", FIND_PARAMS, view);
    }

    protected void onInitView(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onInitView", FIND_PARAMS, view);
    }

    protected void onViewCreatedHook(View view) {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, HOOK, "onViewCreatedHook", FIND_PARAMS, view);
    }

    /** Sets the texts of the views found; runs after the hook. */
    public void setupTexts() {
    }

    // ---- data: runs in onActivityCreated, before the listeners

    protected void initData() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "initData", NO_PARAMS);
    }

    protected void loadArguments() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "loadArguments", NO_PARAMS);
    }

    protected void populateViews() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "populateViews", NO_PARAMS);
    }

    protected void setupList() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "setupList", NO_PARAMS);
    }

    protected void bindData() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "bindData", NO_PARAMS);
    }

    protected void onLoadData() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "onLoadData", NO_PARAMS);
    }

    protected void loadData() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "loadData", NO_PARAMS);
    }

    protected void initAdapter() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "initAdapter", NO_PARAMS);
    }

    protected void initPager() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, DATA, "initPager", NO_PARAMS);
    }

    // ---- listeners: runs in onActivityCreated, last

    protected void bindListeners() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, LISTENERS, "bindListeners", NO_PARAMS);
    }

    protected void bindClickListeners() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, LISTENERS, "bindClickListeners", NO_PARAMS);
    }

    protected void setListeners() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, LISTENERS, "setListeners", NO_PARAMS);
    }

    protected void initListeners() {
        TemplateMethods.handOn(this, AbstractDialogFragment.class, LISTENERS, "initListeners", NO_PARAMS);
    }

    // ---- titles (not called by the template)

    public String getPageTitle() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getPageTitle", NO_PARAMS);
    }

    public String getPageName() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getPageName", NO_PARAMS);
    }

    public String getTitle() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getTitle", NO_PARAMS);
    }

    public String getSubtitle() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getSubtitle", NO_PARAMS);
    }

    public String getSubTitle() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getSubTitle", NO_PARAMS);
    }

    public String getTitleName() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getTitleName", NO_PARAMS);
    }

    public String getFragmentName() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getFragmentName", NO_PARAMS);
    }

    public String getDefaultTitle() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getDefaultTitle", NO_PARAMS);
    }

    public String getTitleText() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getTitleText", NO_PARAMS);
    }

    public String getStatName() {
        return (String) TemplateMethods.handOn(this, AbstractDialogFragment.class, TITLES, "getStatName", NO_PARAMS);
    }

    // ---- host activity

    /** The host activity if it is an AbstractFragmentActivity, else null. */
    @SuppressWarnings("unchecked")
    public T getFragmentActivity() {
        android.app.Activity a = getActivity();
        return a instanceof AbstractFragmentActivity ? (T) a : null;
    }

    public AbstractFragmentActivity getHostActivity() {
        return getFragmentActivity();
    }

    public AbstractFragmentActivity getAbstractActivity() {
        return getFragmentActivity();
    }

    public AbstractFragmentActivity getBaseActivity() {
        return getFragmentActivity();
    }

    public AbstractFragmentActivity getParentActivity() {
        return getFragmentActivity();
    }

    public AbstractFragmentActivity getAttachedActivity() {
        return getFragmentActivity();
    }

    /** The host activity, or the application once detached. */
    public Context getSafeContext() {
        android.app.Activity a = getActivity();
        if (a != null) {
            return a;
        }
        return context != null ? context.getApplicationContext() : null;
    }

    // ---- http

    /** The host activity's client: the application's single HttpClient2. */
    public HttpClient getHttpClient() {
        AbstractFragmentActivity host = getFragmentActivity();
        return host != null ? host.getHttpClient() : AbstractFragmentActivity.sharedHttpClient(context);
    }

    public HttpClient2 getHttpApi() {
        return httpClient2();
    }

    public HttpClient2 getHttpManager() {
        return httpClient2();
    }

    public HttpClient2 getRequestManager() {
        return httpClient2();
    }

    public HttpClient2 getApiClient() {
        return httpClient2();
    }

    public HttpClient2 getHttpHelper() {
        return httpClient2();
    }

    /** getHttpClient() as the HttpClient2 the aliases return (the shared one when a subclass returns another). */
    private HttpClient2 httpClient2() {
        HttpClient client = getHttpClient();
        return client instanceof HttpClient2 ? (HttpClient2) client : AbstractFragmentActivity.sharedHttpClient(context);
    }

    // ---- paging and back

    /** Called when this page becomes the visible one. */
    public void onPageShown() {
    }

    /** Called when this page stops being the visible one. */
    public void onPageHidden() {
    }

    /** False keeps the back key from leaving this page. */
    public boolean canGoBack() {
        return true;
    }
}
