/*
 * Shows a paged list of activity entries, each with a banner image, a name, a status and a heat
 * count. initViews finds the list and swipe layout, initTitleBar and bindListeners wire the title
 * bar and listeners, and initData attaches an adapter over the shared items list and requests the
 * first page through the main activity's HTTP client. Each request builds its URL from pageIndex,
 * which advances on every call. Row images load only while the fragment is visible to the user;
 * requests made while it is hidden wait in pendingImages until it becomes visible again.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityListFragment extends BaseFragment2 {
    int pageIndex = 1;

    ListView listView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Backing list that the adapter reads directly, so changes to it show in the list once
     * notifyDataSetChanged is called.
     */
    List<Tag> items = new ArrayList<Tag>();
    ActivityAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;

    @Override
    public AbstractFragmentActivity getBaseActivity() {
        return this.getMainActivity();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public HttpClient2 getHttpClient() {
        return getMainActivity().getHttpClient();
    }

    public MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.activity_list,container,false);
    }

    @Override
    public void initData() {

        // ArrayAdapter wraps the given list itself, so later additions to items reach the list
        // view without a new adapter.
        adapter = new ActivityAdapter(getMainActivity(),R.layout.activity_list_item,items);
        listView.setAdapter(adapter);
        // The spinner is shown before the request so loading is visible while the first page is
        // fetched.
        this.refreshLayout.setRefreshing(true);
        loadData();
    }



    @Override
    protected void initTitleBar(View view) {
        backButton = (ImageButton) view.findViewById(R.id.title_left);
        backButton.setImageResource(R.drawable.top_back_iv);
        titleText = (TextView) view.findViewById(R.id.title_txt);
        titleText.setText("活动");
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new ActionClickListener(this));
        this.refreshLayout.setOnLoadListener(new LoadMoreListener9(this));
        listView.setOnItemClickListener(new TagItemClickListener(this));
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {

    }

    @Override
    public void onUserLeave() {

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews(View view) {
        listView = (ListView)view.findViewById(R.id.activity_listview);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setColorSchemeResources(R.color.blue_bright,
                R.color.green_light, R.color.orange_light, R.color.red_light);
        // Loading is triggered by pulling at the end of the list, which drives paging through the
        // load listener bound in bindListeners.
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        this.refreshLayout.setLoadNoFull(false);
    }

    /**
     * Post-increment: the URL uses the current page and pageIndex then points at the next one, so
     * starting from 1 the first URL gets 1 and pageIndex becomes 2. The value 4 is passed through
     * unchanged as the second format argument.
     */
    public String buildRequestUrl(){
        return String.format(AppConstants.ApiUrls.labelListUrl(), pageIndex++, 4);
    }

    public void loadData(){
        getHttpClient().get(getMainActivity(),buildRequestUrl(), new LabelsResponseHandler(this));
    }


    /**
     * On becoming visible, the deferred image requests are loaded before the base class records
     * the new state.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            flushPendingImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Views are weak keys, so a row view discarded while the fragment is hidden can be collected;
     * queuing the same view again replaces its earlier request, so only the latest request per
     * view is loaded.
     */
    private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

    private void showImage(RecyclingImageView image, ImageRequest request) {
        // While visible, the image loads at once, skipping a null request, a null view or a
        // detached activity. While hidden, the request is parked until setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            if (request != null && image != null && getMainActivity() != null) {
                loadImage(request, image);
            }
        } else {
            pendingImages.put(image, request);
        }
    }

    /**
     * Loads each parked request directly through loadImage, bypassing the visibility check, then
     * empties the map so nothing loads twice.
     */
    private void flushPendingImages() {
        Set<RecyclingImageView> set = pendingImages.keySet();
        for (RecyclingImageView image : set) {
            loadImage(pendingImages.get(image), image);
        }
        pendingImages.clear();
    }

    public void loadImage(ImageRequest request,RecyclingImageView image){
        getMainActivity().getImageLoader().loadImage(request,image);
    }


    class ActivityAdapter extends ArrayAdapter<Tag> {

        int imageWidth;
        public ActivityAdapter(Context context, int resource, List<Tag> objects) {
            super(context, resource, objects);
            // Images span the screen width minus 16dp; on a 1080px screen at density 3 that is
            // 1080 - 48 = 1032px.
            imageWidth = getMainActivity().getScreenWidth() - DensityUtil.dpToPx(context, 16.0F);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: a holder is created and stored in the tag only for a newly inflated
            // row, and a recycled row hands back the holder from its tag.
            if(convertView == null){
                convertView = View.inflate(getMainActivity(),R.layout.activity_list_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final Tag tag = getItem(position);
            // The request is tied to a file under the app data directory, named by the tag's
            // cacheKey.
            final ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), tag.cacheKey));

            holder.nameText.setText(tag.name);
            // Keeps the source aspect ratio: width 1032 with a 500x300 source gives 1032 / 500 *
            // 300 = 619.2, truncated to 619.
            int imgHeight = (int)((float)imageWidth / tag.width * tag.height);
            request.setSize(imageWidth,imgHeight);
            request.setCompressFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(tag.imgUrl);
            showImage(holder.image, request);

            // Status 0 marks a running activity and selects the bottom bar, and 1 marks a finished
            // one; any other value leaves the text and selection from the row's previous item.
            if (tag.usable == 0) {
                holder.statusText.setText("正在进行中");
                holder.bottomLayout.setSelected(true);
            }
            else if (tag.usable == 1) {
                holder.bottomLayout.setSelected(false);
                holder.statusText.setText("已经结束");
            }
            holder.heatText.setText("热度：" + tag.hot);

            return convertView;
        }

        class ViewHolder {
            RecyclingImageView image;
            TextView statusText;
            TextView nameText;
            RelativeLayout bottomLayout;
            TextView heatText;

            RelativeLayout actLayout;

            public ViewHolder(View view){
                image = (RecyclingImageView)view.findViewById(R.id.activity_img);
                statusText = (TextView)view.findViewById(R.id.status_text);
                nameText = (TextView)view.findViewById(R.id.name_text);
                bottomLayout = (RelativeLayout)view.findViewById(R.id.item_bottom_layout);
                heatText = (TextView)view.findViewById(R.id.activity_num);
                actLayout = (RelativeLayout)view.findViewById(R.id.act_layout);
                // The cast requires act_layout to sit inside a LinearLayout in the row layout;
                // otherwise it throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)actLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Height is four ninths of the screen width, multiplied before dividing: 1080 * 4
                // = 4320, and 4320 / 9 = 480.
                params.height = getMainActivity().getScreenWidth() * 4/9;
                actLayout.setLayoutParams(params);
            }
        }

    }

}
