/*
 * Builds a discovery page inside the list_tab container from four stacked sections: a banner
 * pager, a horizontal mood row, a three-column location grid and a brand list. initView inflates
 * the sections and loadData fills them. Each section is filled from a url-keyed cache; otherwise
 * an HTTP request is sent, with a handler given this fragment and the url, and every section
 * except brands first shows sized placeholders. bindListeners then wires the "more" links, and
 * onPrepare runs these three steps in that order. Visibility drives the lifecycle: hiding the page
 * releases its images and views, and showing it rebuilds the page and flushes image requests
 * queued while it was hidden. Image loads in this class go through displayImage, which defers
 * requests while the fragment is not visible to the user.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.util.DensityUtil;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Image;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ViewColorUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.FilterHorizontalListView;
import com.ixnodor.view.ui.LisvViewHeadViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class SearchLabFragment extends AbstractContentFragment {
    /** 列表头部容器 */
    private LinearLayout headerContainer;
    /**
     * 列表头部 ViewPager
     */
    private LisvViewHeadViewpager headViewPager;
    /**
     * Left-edge icons for the mood row, indexed by adapter position, so MoodAdapter can only
     * render positions 0 to 3.
     */
    private int[] moodIcons = new int[]{R.drawable.mood1_small, R.drawable.mood2_small, R.drawable.mood3_small,
            R.drawable.mood4_small};
    private TextView moodLabel;
    private FilterHorizontalListView moodListView;
    private TextView moreMoodView;
    private TextView locationLabel;
    private GridLayout locationGrid;
    private TextView brandLabel;
    private TextView moreBrandView;
    private LinearLayout brandList;
    /**
     * Set only by initView; onPrepare and the delayed recycle in scheduleRecycle both read it.
     */
    private View rootView;
    /**
     * The inflater passed to onCreateView, kept for inflating the location and brand item views.
     */
    private LayoutInflater inflater;

    /**
     * showHeadData overwrites this list with whatever banner list it is given.
     */
    List<Tag> moodList = new ArrayList<Tag>();
    List<Tag> locationList = new ArrayList<Tag>();
    List<Tag> brandItems = new ArrayList<Tag>();
    /**
     * Url-keyed lists: each load method shows a cached non-empty list instead of sending its
     * request. Nothing in this class writes to it.
     */
    HashMap<String, List<?>> cache = new HashMap<String, List<?>>();

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public AbstractFragmentActivity getParentActivity() {
        return getMainActivity();
    }

    @Override
    public HttpClient2 getHttpManager() {
        // The HTTP client comes from the activity, so callers need the fragment attached.
        return getMainActivity().getHttpClient();
    }

    /**
     * Returns null once the fragment is detached, which is why the load and show methods check it
     * before touching views.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Image requests made while the fragment is not visible, keyed by their target view. Weak keys
     * let a view that is dropped elsewhere be collected along with its queued request, and a
     * second request for the same view replaces the first.
     */
    final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The page layout itself is inflated with the inherited layoutInflater; the parameter is
        // only stored.
        this.inflater = inflater;
        return layoutInflater.inflate(R.layout.fg_search_tag_page, container, false);
    }

    /**
     * Created in onCreate; scheduleRecycle posts its delayed check here and does nothing while it
     * is still null.
     */
    private Handler handler;


    @Override
    protected void onViewCreated(View rootView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListeners() {
        // Needs initView to have run first, because initView sets moreMoodView and moreBrandView;
        // onPrepare calls this after initView and loadData.
        moreMoodView.setOnClickListener(new MoreMoodClickListener(this));
        moreBrandView.setOnClickListener(new MoreBrandClickListener(this));
    }

    @Override
    public void loadData() {
        // Without an activity there is no HTTP client or screen width, so nothing is loaded.
        if (getMainActivity() == null)
            return;
        loadHeadData();
        loadMoodData();
        loadLocationData();
        loadBrandData();
    }


    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        // Looked up in the current rootView. Each initView empties it and rebuilds the pager, mood,
        // location and brand sections in that order.
        headerContainer = (LinearLayout) rootView.findViewById(R.id.list_tab);
        headerContainer.removeAllViews();
        initHeadPager();
        View moodView = createMoodSection();
        headerContainer.addView(moodView);
        View locationView = createLocationSection();
        headerContainer.addView(locationView);
        View footerView = createBrandSection();
        headerContainer.addView(footerView);
    }

    private void initHeadPager() {
        headViewPager = new LisvViewHeadViewpager(getMainActivity());
        // The view is added before its params are read because LinearLayout.addView assigns
        // default LinearLayout.LayoutParams; before that, getLayoutParams returns null.
        headerContainer.addView(headViewPager);
        LinearLayout.LayoutParams headPagerParmas = (LinearLayout.LayoutParams) headViewPager.getLayoutParams();
        headPagerParmas.width = getMainActivity().getScreenWidth();
        // Full screen width at a 9:4 aspect. For example, 720 px wide gives 720 * 4 / 9 = 320 px,
        // the same shape as the 720x320 placeholders in loadHeadData.
        headPagerParmas.height = headPagerParmas.width * 4 / 9;
        headViewPager.setLayoutParams(headPagerParmas);
    }

    private View createMoodSection() {
        // Inflated without a parent; initView attaches it to headerContainer.
        View moodView = layoutInflater.inflate(R.layout.fg_search_item_view, null);
        moodListView = (FilterHorizontalListView) moodView.findViewById(R.id.item_listview);
        // This cast holds only while the list's parent in fg_search_item_view is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moodListView.getLayoutParams();
        // The row height equals one mood cell's side: two fifths of the screen width less 10dp.
        // With a 720 px screen and 10dp = 20 px, (720 - 20) * 2 / 5 = 280. loadMoodData and
        // MoodAdapter use the same formula, so change all three together.
        params.height = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(context, 10F)) * 2 / 5;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        moodListView.setLayoutParams(params);
        moodLabel = (TextView) moodView.findViewById(R.id.lab_name);
        moodLabel.setText("心情墙");
        moreMoodView = (TextView) moodView.findViewById(R.id.more_item_lab_iv);
        moodListView.setOnItemClickListener(new PiazzaListClickListener(this));
        return moodView;
    }

    private View createLocationSection() {
        View locationView = layoutInflater.inflate(R.layout.fg_search_position_item_view, null);
        locationGrid = (GridLayout) locationView.findViewById(R.id.item_gridview);
        locationLabel = (TextView) locationView.findViewById(R.id.lab_name);
        locationLabel.setText("热门地点");
        return locationView;
    }

    private View createBrandSection() {
        View footerView = layoutInflater.inflate(R.layout.fg_search_footer_view, null);
        moreBrandView = (TextView) footerView.findViewById(R.id.more_brand_lab_iv);
        brandList = (LinearLayout) footerView.findViewById(R.id.brand_list);
        brandLabel = (TextView) footerView.findViewById(R.id.lab_name);
        brandLabel.setText("品牌推荐");
        return footerView;
    }

    private void loadHeadData() {
        // The formatted url is both the cache key and the key handed to the response handler, and
        // each load method follows this pattern.
        String url = String.format(ApiUrls.typedLabelListUrl(), 4, 1, 3);
        if (cache.containsKey(url) && cache.get(url) != null && cache.get(url).size() > 0) {
            showHeadData((List<Tag>) cache.get(url));
        } else {

            // Four 720x320 placeholder tags fill the pager while the request is pending.
            ArrayList<Tag> dummyList = new ArrayList<Tag>();

            for (int i = 0; i < 4; i++) {
                Tag dummy = new Tag();
                dummy.width = 720;
                dummy.height = 320;
                dummy.cacheKey = "";
                dummyList.add(dummy);
            }

            showHeadData(dummyList);

            // Sent only on a cache miss; BannerListHandler receives this fragment and the url.
            getHttpManager().get(context, url, new BannerListHandler(this, url));
        }
    }


    /**
     * 显示HeadPager数据
     */
    public void showHeadData(List<Tag> list) {
        // Skipped once detached. Otherwise a new adapter replaces whatever the pager showed
        // before, placeholders included.
        if (getMainActivity() != null) {
            moodList.clear();
            moodList.addAll(list);
            ActivityBannerAdapter activityBannerAdapter = new ActivityBannerAdapter(this, list);
            headViewPager.setAdapter(activityBannerAdapter);
        }

    }

    /**
     * 心情
     */
    private void loadMoodData() {
        String url = String.format(ApiUrls.labelListUrlForType(), 3, 1, 4);
        if (cache.containsKey(url) && cache.get(url) != null && cache.get(url).size() > 0) {
            showMoodData((List<Tag>) cache.get(url));
        } else {

            // Same side length as the row height set in createMoodSection. Square placeholders
            // make MoodAdapter compute p / w * h = p, so the cells come out square.
            int itemH = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(context, 10F)) * 2 / 5;
            ArrayList<Tag> dummyList = new ArrayList<Tag>();

            for (int i = 0; i < 4; i++) {
                Tag dummy = new Tag();
                dummy.width = itemH;
                dummy.height = itemH;
                dummy.cacheKey = "";
                dummyList.add(dummy);
            }

            showMoodData(dummyList);
            // UserListHandler receives this fragment and the url.
            getHttpManager().get(context, url, new UserListHandler(this, url));
        }
    }


    void showMoodData(List<Tag> list) {
        if (getMainActivity() != null) {
            // The adapter's constructor casts this context to MainActivity.
            MoodAdapter adapter = new MoodAdapter(context, R.layout.lab_mood_gridview_item, list);
            moodListView.setAdapter(adapter);
        }
    }

    private void loadLocationData() {
        String url = String.format(ApiUrls.labelListUrlPaged(), 1, 1, 3);
        if (cache.containsKey(url) && cache.get(url) != null && cache.get(url).size() > 0) {
            showLocationData((List<Tag>) cache.get(url));
        } else {

            ArrayList<Tag> dummyList = new ArrayList<Tag>();
            // Square placeholder images make showLocationData compute an image height that equals
            // the cell side.
            int dummy_p = getMainActivity().getScreenWidth() / 3;
            for (int i = 0; i < 4; i++) {
                Tag dummy = new Tag();
                dummy.lastImage = new Image();
                dummy.lastImage.width = dummy_p;
                dummy.lastImage.height = dummy_p;
                dummy.lastImage.cacheKey = "-1";
                dummyList.add(dummy);
            }

            showLocationData(dummyList);

            // ActivityListHandler receives this fragment and the url.
            getHttpManager().get(context, url, new ActivityListHandler(this, url));
        }
    }

    void showLocationData(List<Tag> list) {
        if (getMainActivity() != null) {
            // Cleared first, so a placeholder pass followed by a data pass leaves one set of
            // cells, not two.
            locationGrid.removeAllViews();
            if (list != null && list.size() > 0) {
                // Cell side: three cells share the screen width less 6dp. The margins below use up
                // that 6dp: 2dp right of cell 0, 1dp on each side of cell 1, and 2dp left of cell
                // 2. For example, 720 px with 6dp = 12 px gives (720 - 12) / 3 = 236 px.
                int p = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(getMainActivity(), 6F)) / 3;
                for (int i = 0; i < list.size(); i++) {
                    Tag lablBean = list.get(i);
                    final View localtionItemView = inflater.inflate(R.layout.lab_gridview_item, null, false);
                    RecyclingImageView imageView = (RecyclingImageView) localtionItemView
                            .findViewById(R.id.lab_item_imageview);
                    TextView textView = (TextView) localtionItemView.findViewById(R.id.lab_item_textview);
                    // Only indexes 0 to 2 are resized; later items, such as the fourth
                    // placeholder, keep the sizes from the layout file.
                    if (i == 1) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.height = p;
                        layoutParams.width = p;
                        layoutParams.leftMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                        layoutParams.rightMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                        imageView.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) textView.getLayoutParams();
                        params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params1.width = p;
                        params1.leftMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                        params1.rightMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                        textView.setLayoutParams(params1);
                    } else if (i == 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.height = p;
                        layoutParams.width = p;
                        layoutParams.rightMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) textView.getLayoutParams();
                        params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params1.width = p;
                        params1.rightMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                        textView.setLayoutParams(params1);
                    } else if (i == 2) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.height = p;
                        layoutParams.width = p;
                        layoutParams.leftMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) textView.getLayoutParams();
                        params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params1.width = p;
                        params1.leftMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                        textView.setLayoutParams(params1);
                    }
                    // The requested height scales the cell side by the image's aspect ratio. For
                    // example, a 400x300 image in a 236 px cell gives 236 / 400 * 300 = 177.
                    int _lc_H = (int) ((float) p / lablBean.lastImage.width * lablBean.lastImage.height);
                    // Each request names a file under StoragePaths.getDataDir() by cacheKey, with
                    // a target size, JPEG format and a url.
                    ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), lablBean.lastImage.cacheKey));
                    request.setSize(p, _lc_H);
                    request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    request.setUrl(lablBean.lastImage.url);
                    displayImage(request, imageView);
                    ViewColorUtil.applyItemBackground(lablBean.lastImage, imageView);
                    textView.setText(lablBean.name);
                    localtionItemView.setOnClickListener(new LocationClickListener(this, lablBean));
                    locationGrid.addView(localtionItemView);
                }
            } else {
                // An empty or null list shows a failure toast and leaves the grid empty, since it
                // was already cleared above.
                ToastUtil.showToast(context, "数据请求失败！");
            }
        }
    }

    private void loadBrandData() {
        // Brands get no placeholders, so this section stays empty until showBrandData runs.
        String url = String.format(ApiUrls.brandLabelListUrl(), 1, 3);
        if (cache.containsKey(url) && cache.get(url) != null && cache.get(url).size() > 0) {
            showBrandData((List<Tag>) cache.get(url));
        } else {
            // LocationListHandler receives this fragment and the url.
            getHttpManager().get(context, url, new LocationListHandler(this, url));
        }
    }

    final void showBrandData(List<Tag> list) {
        if (getMainActivity() != null) {
            // p1 is the same thirds-of-width cell side as the location grid, reused for the atlas
            // thumbnails; p is the fixed 52dp width of the round brand icon.
            int p1 = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(getMainActivity(), 6F)) / 3;
            int p = DensityUtil.dip2px(getMainActivity(), 52F);
            if (list != null && list.size() > 0) {
                // Rows are appended to brandList; it starts empty only when createBrandSection
                // inflates a fresh footer.
                for (Tag brandLablbean : list) {
                    View localtionItemView = inflater.inflate(R.layout.lab_item_brand_itemview, null, false);
                    CircularImageView circularImageView = (CircularImageView) localtionItemView
                            .findViewById(R.id.brand_iv);
                    TextView brand_tv = (TextView) localtionItemView.findViewById(R.id.brand_text);
                    GridLayout gl = (GridLayout) localtionItemView.findViewById(R.id.brand_gridview);
                    // The icon height follows the brand's own aspect. With p = 104 px and a
                    // 200x100 brand, 104 / 200 * 100 = 52.
                    int _lc_H = (int) ((float) p / brandLablbean.width * brandLablbean.height);
                    ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), brandLablbean.cacheKey));
                    request.setSize(p, _lc_H);
                    request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    request.setUrl(brandLablbean.imgUrl);
                    request.setDefaultImage(R.drawable.tplus_default);
                    displayImage(request, circularImageView);
                    brand_tv.setText(brandLablbean.name);
                    // 创建子单位
                    if (brandLablbean.atlasImages != null && brandLablbean.atlasImages.size() > 0) {
                        for (int j = 0; j < brandLablbean.atlasImages.size(); j++) {
                            Image image = brandLablbean.atlasImages.get(j);
                            RecyclingImageView iv = new RecyclingImageView(getMainActivity());
                            // Added before its params are read, because GridLayout.addView assigns
                            // default GridLayout.LayoutParams.
                            gl.addView(iv);
                            GridLayout.LayoutParams ivParams = (GridLayout.LayoutParams) iv.getLayoutParams();
                            // The margins for j = 0 to 2 add up to the 6dp subtracted here, so
                            // three thumbnails span the screen. Thumbnails past index 2 get no
                            // margin.
                            ivParams.height = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(getMainActivity(), 6F)) / 3;
                            ivParams.width = ivParams.height;
                            if (j == 0) {
                                ivParams.rightMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                            } else if (j == 1) {
                                ivParams.rightMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                                ivParams.leftMargin = DensityUtil.dip2px(getMainActivity(), 1F);
                            } else if (j == 2) {
                                ivParams.leftMargin = DensityUtil.dip2px(getMainActivity(), 2F);
                            }
                            iv.setLayoutParams(ivParams);
                            // Same aspect scaling as the icon, applied to the p1-wide thumbnail.
                            int _cimage_H = (int) ((float) p1 / image.width * image.height);
                            ImageRequest request1 = new ImageRequest(new File(StoragePaths.getDataDir(), image.cacheKey));
                            request1.setSize(p1, _cimage_H);
                            request1.setCompressFormat(Bitmap.CompressFormat.JPEG);
                            request1.setUrl(image.url);
                            if (getMainActivity() != null) {
                                displayImage(request1, iv);
                            }
                            ViewColorUtil.applyItemBackground(image, iv);
                        }
                    }
                    // Clicking anywhere on the row opens that brand's detail page.
                    localtionItemView.setOnClickListener(new BrandClickListener(this, brandLablbean));
                    brandList.addView(localtionItemView);
                }
            } else {
                ToastUtil.showToast(context, "数据请求失败！");
            }
        }
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {

    }

    @Override
    public void onUserLeave() {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRelease() {
        // headerContainer is null until initView runs, so releasing before the first build does
        // nothing.
        if (headerContainer != null) {
            // Images are cleared while the tree is still attached and can be walked, and only then
            // are the views removed.
            recycleViews(headerContainer);
            headerContainer.removeAllViews();
            if (getMainActivity() != null) {
                // Also clears the activity's image fetcher cache.
                getMainActivity().getImageFetcher().clearCache();
            }
        }
    }

    /**
     * 回收视图（递归的回收ImageView的图片）
     */
    private void recycleViews(View view) {
        // Walks the tree depth-first. Only RecyclingImageView instances lose their drawable; other
        // views are descended into only when they are ViewGroups.
        if (view != null) {
            if (view instanceof RecyclingImageView) {
                ((RecyclingImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int ccount = viewGroup.getChildCount();
                for (int i = 0; i < ccount; i++) {
                    recycleViews(viewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void onPrepare() {
        if (getMainActivity() != null) {
            // rootView is set only by initView, so this rebuild needs an earlier initView. From
            // then on, the whole page is rebuilt each time it becomes visible.
            if (rootView != null && getUserVisibleHint()) {
                initView(rootView);
                loadData();
                bindListeners();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super is called first so that getUserVisibleHint already returns the new value when
        // onPrepare and displayImage check it.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            onRelease();
        } else {
            onPrepare();
            // Runs after onPrepare, so requests made during the rebuild load at once, and the
            // requests queued while hidden follow.
            loadPendingImages();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 显示图片
     */
    public void displayImage(ImageRequest request, RecyclingImageView imageView) {
        if (getMainActivity() == null)
            return;
        // While visible, the request goes straight to the activity's image fetcher; otherwise it
        // waits in pendingImages for loadPendingImages.
        if (getUserVisibleHint()) {
            getMainActivity().getImageFetcher().loadImage(request, imageView);
        } else {
            pendingImages.put(imageView, request);
        }
    }

    private void loadPendingImages() {
        try {
            // Called only from setUserVisibleHint when the fragment becomes visible, so
            // displayImage loads each image instead of adding to the map being iterated.
            Set<RecyclingImageView> keys = pendingImages.keySet();
            for (RecyclingImageView imageView : keys) {
                displayImage(pendingImages.get(imageView), imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so every pass posts the delayed recycle check.
            scheduleRecycle();
        }
    }

    @Override
    public void onDestroy() {
        // The posted check can run after destruction; with the activity gone it clears every image
        // under rootView.
        scheduleRecycle();
        super.onDestroy();
    }

    /**
     * 延期回收图片资源
     */
    private void scheduleRecycle() {
        // Runs on the handler's thread 1000 ms later and, unless the fragment is then visible and
        // attached, clears every RecyclingImageView under rootView as it is at that moment. A null
        // rootView, or no handler yet, makes it a no-op.
        if (handler == null)
            return;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!getUserVisibleHint() || getMainActivity() == null) {
                    recycleViews(rootView);
                }
            }
        }, 1000);
    }

    /**
     * Holds one mood cell's image, text and background views, stored as the row's tag so a
     * recycled row skips findViewById.
     */
    class MoodViewHolder {
        private  RecyclingImageView moodImage;
        private  TextView moodText;
        private  View moodBg;
    };

    /**
     * Renders one cell per mood tag, with the cell side matching the row height set in
     * createMoodSection.
     */
    class MoodAdapter extends ArrayAdapter<Tag> {


        private final LayoutInflater inflater;
        private MainActivity mainActivity;

        public MoodAdapter(Context context, int resource, List<Tag> objects) {
            super(context, resource, objects);
            // The context must be a MainActivity, or this cast throws ClassCastException.
            this.mainActivity = (MainActivity)context;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Tag moodLablbean = getItem(position);
            MoodViewHolder moodViewHolder = null;
            // Same side as the row height. The requested height follows the tag's aspect: a 280 px
            // side and a 400x600 tag give 280 / 400 * 600 = 420.
            int p = (getMainActivity().getScreenWidth() - DensityUtil.dip2px(context, 10F)) * 2 / 5;
            int _lc_H = (int) ((float) p / moodLablbean.width * moodLablbean.height);
            if(convertView == null){
                moodViewHolder = new MoodViewHolder();
                convertView = inflater.inflate(R.layout.lab_mood_gridview_item, parent, false);
                moodViewHolder.moodImage = (RecyclingImageView) convertView.findViewById(R.id.lab_mood_item_imageview);
                moodViewHolder.moodText = (TextView) convertView.findViewById(R.id.lab_mood_item_textview);
                moodViewHolder.moodBg = convertView.findViewById(R.id.lab_mood_item_bg);
                // Margins are 1dp right of cell 0, 1dp on each side of cells 1 and 2, and 1dp left
                // of cell 3, so the gaps between cells stay even. Sizes are set only when a row is
                // inflated, so a recycled row keeps the sizes of the position it was created for.
                if(position == 0){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moodViewHolder.moodImage.getLayoutParams();
                    params.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params.width = p;
                    params.height = p;
                    moodViewHolder.moodImage.setLayoutParams(params);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) moodViewHolder.moodBg.getLayoutParams();
                    params2.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params2.width = p;
                    params2.height = p;
                    moodViewHolder.moodBg.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) moodViewHolder.moodText.getLayoutParams();
                    params1.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params1.width = p;
                    params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    moodViewHolder.moodText.setLayoutParams(params1);
                }else if (position == 1||position == 2){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moodViewHolder.moodImage.getLayoutParams();

                    params.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params.width = p;
                    params.height = p;
                    moodViewHolder.moodImage.setLayoutParams(params);

                    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) moodViewHolder.moodBg.getLayoutParams();

                    params4.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params4.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params4.width = p;
                    params4.height = p;
                    moodViewHolder.moodBg.setLayoutParams(params4);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) moodViewHolder.moodText.getLayoutParams();

                    params1.rightMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params1.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params1.width = p;
                    params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    moodViewHolder.moodText.setLayoutParams(params1);

                }else if(position == 3){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moodViewHolder.moodImage.getLayoutParams();
                    params.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params.width = p;
                    params.height = p;
                    moodViewHolder.moodImage.setLayoutParams(params);

                    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) moodViewHolder.moodBg.getLayoutParams();
                    params4.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params4.width = p;
                    params4.height = p;
                    moodViewHolder.moodBg.setLayoutParams(params4);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) moodViewHolder.moodText.getLayoutParams();

                    params1.leftMargin = DensityUtil.dip2px(mainActivity, 1F);
                    params1.width = p;
                    params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    moodViewHolder.moodText.setLayoutParams(params1);
                }
                convertView.setTag(moodViewHolder);
            }else{
                moodViewHolder = (MoodViewHolder) convertView.getTag();
            }



            if (moodLablbean != null) {
                // Only the first atlas image is shown. A tag without atlas images gets no image,
                // text or icon in this pass.
                if (moodLablbean.atlasImages != null && moodLablbean.atlasImages.size() > 0) {
                    ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(),
                            moodLablbean.atlasImages.get(0).cacheKey));
                    request.setSize(p, _lc_H);
                    request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    request.setUrl(moodLablbean.atlasImages.get(0).url);
                    displayImage(request, moodViewHolder.moodImage);
                    ViewColorUtil.applyItemBackground(moodLablbean.atlasImages.get(0), moodViewHolder.moodImage);
                    moodViewHolder.moodText.setText(moodLablbean.name);
                    // Indexed by position, so the position must be 0 to 3 to stay within the four
                    // icons.
                    Drawable drawable = mainActivity.getResources()
                            .getDrawable(moodIcons[position]);
                    // setCompoundDrawables draws with the drawable's current bounds, so they must
                    // be set before the call.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    moodViewHolder.moodText.setCompoundDrawables(drawable,
                            null, null, null);
                }
            }
            return convertView;
        }
    }
}
