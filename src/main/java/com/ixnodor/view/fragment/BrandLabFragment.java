/*
 * Shows a paged, pull-to-refresh list of brand entries, each with a round cover image, a name and
 * a grid of atlas thumbnails. initViews finds the title bar, list and refresh layout,
 * bindListeners attaches the listener classes, and initData attaches the adapter and loads page 1.
 * loadBrands builds the page URL and hands the reply to BrandResponseHandler, which fills the
 * shared brands list. The listView tag string "true" or "false" records whether further pages may
 * be requested.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageLoadRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtils;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Image;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌推荐Fragment
 */
public class BrandLabFragment extends BaseFragment2 {
    private ImageButton backButton;

    private TextView titleView;

    private ImageButton rightButton;

    /**
     * Package-private, like refreshLayout, brandAdapter and brands, so the listener and handler
     * classes in this package can reach it. Its tag holds "true" or "false" to say whether
     * load-more may fetch again.
     */
    ListView listView;

    SwipeRefreshLayout refreshLayout;

    BrandAdapter brandAdapter;

    /**
     * Page size sent with every request; page numbers start at 1.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Next page to request. buildPageUrl reads it and then advances it, so while a request is in
     * flight it already points one past that page.
     */
    protected int page = 1;

    /**
     * Backing list of the adapter, which ArrayAdapter keeps by reference. BrandResponseHandler
     * clears it and appends to it, and ItemClickListener reads it by position, so it must stay the
     * same instance.
     */
    List<Tag> brands = new ArrayList<>();

    @Override
    public HttpClient2 getHttpClient() {
        // Borrows the host activity's client, so like getMainActivity it needs the fragment to be
        // attached.
        return getMainActivity().getHttpClient();
    }

    @Override
    public AbstractFragmentActivity getBaseActivity() {
        return this.getMainActivity();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    public MainActivity getMainActivity() {
        // Returns null once the fragment is detached, which the response handler checks before
        // touching views.
        return (MainActivity) getActivity();
    }

    /**
     * Needs listView from initViews. The adapter wraps brands directly, so later changes to that
     * list show after notifyDataSetChanged.
     */
    @Override
    public void initData() {
        brandAdapter = new BrandAdapter(context, R.layout.lab_item_brand_itemview, brands);
        listView.setAdapter(brandAdapter);
        loadBrands(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.brand_lab_layout, viewGroup, false);

    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        rightButton.setOnClickListener(new RightClickListener(this));
        refreshLayout.setOnLoadListener(new LoadMoreListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews(View view) {
        backButton = (ImageButton) view.findViewById(R.id.title_left);
        titleView = (TextView) view.findViewById(R.id.title_txt);
        rightButton = (ImageButton) view.findViewById(R.id.title_right);
        backButton.setImageResource(R.drawable.top_back_iv);
        titleView.setText("品牌推荐");
        // Only the back button is used; the right button is hidden, though it still gets a
        // listener.
        rightButton.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.fd_favlist);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(
                R.color.blue_bright, R.color.green_light,
                R.color.orange_light, R.color.red_light);
        // Starts in BOTH mode. An empty page switches it to PULL_FROM_START, and each refresh in
        // loadBrands sets BOTH again.
        refreshLayout.setMode(SwipeRefreshLayout.LoadMode.BOTH);
        refreshLayout.setLoadNoFull(false);
    }

    @Override
    public void onScrollStateChanged(int i) {

    }

    /**
     * Shows the refresh spinner and reloads page 1, replacing the list on success.
     */
    @Override
    public void onUserLeave() {
        refreshLayout.setRefreshing(true);
        loadBrands(true);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Formats the page number, then the page size, into the API template, and advances page as a
     * side effect. Example: with page 1 the URL carries 1 and 20 and page becomes 2, so the next
     * load-more asks for page 2.
     */
    protected String buildPageUrl() {
        return String.format(ApiUrls.brandLabelListUrl(), page++, PAGE_SIZE);
    }

    /**
     * refresh true restarts at page 1 and re-enables paging; false fetches the page after the last
     * one requested.
     */
    void loadBrands(final boolean refresh) {
        if (refresh) {
            page = 1;
            // Clears an earlier end-of-list mark so LoadMoreListener will fetch again.
            listView.setTag("true");
            refreshLayout.setMode(SwipeRefreshLayout.LoadMode.BOTH);
        }
        // The handler gets the same refresh flag, which decides whether brands is replaced or
        // appended to.
        getHttpClient().get(context, buildPageUrl(), new BrandResponseHandler(this, refresh));
    }

    /**
     * Caches one row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class BrandViewHolder {

        private CircularImageView image;

        private TextView title;

        private GridLayout gridLayout;
    }

    class BrandAdapter extends ArrayAdapter<Tag> {
        private LayoutInflater inflater;

        public BrandAdapter(Context context, int resource, List<Tag> objects) {
            super(context, resource, objects);
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BrandViewHolder holder = null;
            // A new row is inflated and its views cached; a recycled row reuses the holder stored
            // in its tag.
            if (null == convertView) {
                holder = new BrandViewHolder();
                convertView = inflater.inflate(R.layout.lab_item_brand_itemview, parent, false);

                holder.image = (CircularImageView) convertView.findViewById(R.id.brand_iv);
                holder.title = (TextView) convertView.findViewById(R.id.brand_text);
                holder.gridLayout = (GridLayout) convertView.findViewById(R.id.brand_gridview);
                convertView.setTag(holder);
            } else {
                holder = (BrandViewHolder) convertView.getTag();
            }
            // The cover image is cached under the data directory, with the entry's cacheKey as
            // file name, and is requested at the entry's own width and height.
            ImageLoadRequest request = new ImageLoadRequest(new File(StoragePaths.getDataDir(),
                    getItem(position).cacheKey));
            request.setSize(getItem(position).width, getItem(position).height);
            request.setCompressFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(getItem(position).imgUrl);
            request.setDefaultImage(R.drawable.tplus_default);
            loadImage(holder.image, request);

            holder.title.setText(getItem(position).name);
            int shownImages = getItem(position).atlasImages.size();
            // Trims surplus thumbnails left over in a recycled row. Example: 5 children and 3
            // atlas images removes the 2 views from index 3 on.
            if (holder.gridLayout.getChildCount() > shownImages) {
                holder.gridLayout.removeViews(shownImages, holder.gridLayout.getChildCount() - shownImages);
            }
            if (getItem(position) != null && getItem(position).atlasImages.size() > 0) {
                // Thumbnail edge is a third of the screen height after 6dp of gaps. Example:
                // 1920px at density 3 (6dp = 18px) gives (1920-18)/3 = 634px.
                int maxEdge = (getMainActivity().getScreenHeight() - DensityUtils.dipToPx(getMainActivity(), 6)) / 3;
                for (int i = 0; i < getItem(position).atlasImages.size(); i++) {
                    Image image = getItem(position).atlasImages.get(i);
                    RecyclingImageView cacheImageView = null;
                    // Reuses the child at index i when there is one, else appends a new view.
                    // GridLayout gives added views its own LayoutParams type, so the cast below
                    // holds.
                    if (holder.gridLayout.getChildAt(i) != null) {
                        cacheImageView = (RecyclingImageView) holder.gridLayout.getChildAt(i);
                    }
                    if (cacheImageView == null) {
                        cacheImageView = new RecyclingImageView(getMainActivity());
                        holder.gridLayout.addView(cacheImageView);
                    }
                    GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) cacheImageView.getLayoutParams();
                    layoutParams.height = (getMainActivity().getScreenHeight() - DensityUtils.dipToPx(context, 6)) / 3;
                    layoutParams.width = layoutParams.height;
                    // The margins of the first three cells add up to 6dp (2 right; 1 on each side;
                    // 2 left), matching the 6dp taken off before dividing by three. Later cells
                    // keep whatever margins their params already carry.
                    if (i == 0) {
                        layoutParams.rightMargin = DensityUtils.dipToPx(context, 2);
                    } else if (i == 1) {
                        layoutParams.rightMargin = DensityUtils.dipToPx(context, 1);
                        layoutParams.leftMargin = DensityUtils.dipToPx(context, 1);
                    } else if (i == 2) {
                        layoutParams.leftMargin = DensityUtils.dipToPx(context, 2);
                    }
                    cacheImageView.setLayoutParams(layoutParams);
                    // Request height keeps the image's aspect ratio at maxEdge wide. Example: an
                    // 800x600 image with maxEdge 634 gives 634/800*600 = 475.5, cut to 475.
                    int height = (int) ((float) maxEdge / image.width * image.height);
                    ImageLoadRequest request1 = new ImageLoadRequest(new File(StoragePaths.getDataDir(),
                            image.cacheKey));
                    request1.setSize(maxEdge, height);
                    request1.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    request1.setUrl(image.url);
                    request1.setDefaultImage(R.drawable.tplus_default);
                    // Qualified call to the fragment's loadImage, since this code runs inside the
                    // adapter class.
                    BrandLabFragment.this.loadImage(cacheImageView, request1);
                }

            }
            return convertView;
        }
    }
}
