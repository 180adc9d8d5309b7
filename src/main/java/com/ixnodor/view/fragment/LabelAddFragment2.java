/*
 * Dialog for creating an image label whose behaviour follows the integer mode given to show(). The
 * mode picks the icon, the initial list, whether history is kept, and whether submitting goes
 * straight to the listener or first opens an at-user step (mode 2). Modes 0 and 2 list saved
 * history, mode 1 starts location and lists nearby places, and modes 3 and 4 show a cached list
 * and then fetch the server list. Listeners in this package hold the fragment and read or write
 * its package-private fields, such as placeState, locationState and isAtMode, so those fields are
 * shared state.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.adapter.LabelAdapter;
import com.ixnodor.model.ImageTag;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.MiscUtils;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 创建标签页面
 */
@SuppressLint("ResourceAsColor")
public class LabelAddFragment2 extends BaseTrackedFragment {

    /**
     * Used as the fragment manager tag when show() adds the dialog.
     */
    private static final String TAG = LabelAddFragment2.class.getSimpleName();
    /**
     * Preferences file holding cached server lists for modes 3 and 4, keyed "type" plus the mode,
     * e.g. "type3".
     */
    private static final String CACHE_PREFS = "labelcache";
    /**
     * Adapter and rows for the autocomplete list in modes 3 and 4; created from the cache in
     * initData, or lazily in loadAutoComplete.
     */
    PeopleAdapter peopleAdapter;
    ArrayList<Tag> peopleList;
    private LinearLayout rootLayout;
    private ImageView dianIcon;
    private LinearLayout atUserLayout;
    /**
     * Looked up only by showAtUser, so it is null before the at-user step; DismissClickListener2
     * checks for that.
     */
    EditText etUserContent;
    SwipeRefreshLayout peopleRefresh;
    SwipeRefreshLayout attentionRefresh;
    ListView attentionList;
    ListView searchPeopleList;
    LabelAdapter searchAdapter;
    LabelAdapter attentionAdapter;
    List<User> attentionPeople;
    /**
     * Label held while the user picks a person in the at-user step, set by showAtUser.
     */
    ImageTag selectedLabel;

    @Override
    public AbstractFragmentActivity getAbstractActivity() {
        return getPublishActivity();
    }
    private Button cancelButton;

    public interface LabelAddCallback {

        public void onLabelAdded(ImageTag label);
    }

    /**
     * Receives the finished label; set by show() and called from submitLabel.
     */
    LabelAddCallback listener;
    /**
     * Values 0 to 4 are handled; any other value makes initData and the icon switch do nothing.
     */
    int mode; //地点后面有特殊的规则
    TextView labelText;
    TextView placeText1;
    TextView placeText2;
    EditText contentEdit;
    ListView historyList;
    ListView nearbyList;
    SwipeRefreshLayout swipeRefresh;
    ListView autoCompleteList;
    private RelativeLayout viewBg;
    private LinearLayout viewPlace;
    private LinearLayout placeHistoryLayout;
    LinearLayout locationLayout;
    LinearLayout autoCompleteLayout;
    LinearLayout peopleLayout;
    private RelativeLayout inputLayout;
    private LinearLayout labelTextLayout;
    /**
     * Next page for both buildHistoryUrl and buildPlaceSearchUrl, which share it; starts at 1 and
     * each built URL advances it.
     */
    int historyPage = 1;
    int locationState = 0; //0是附近地点，1是历史记录
    /**
     * When 1, RelocateClickListener runs a label search and SwitchClickListener submits the typed
     * text; other values keep the location behaviour.
     */
    int placeState = 0;
    private LinearLayout mainLayout;
    List<Tag> placeList;
    PlaceAdapter placeAdapter;
    LocationClient locationClient;
    /**
     * History strings currently shown; replaced by loadHistory in initData and in
     * SwitchClickListener.
     */
    List<String> autoList;
    LinearLayout listLayout;
    List<User> searchPeopleData = new ArrayList<>();
    /**
     * Next attention-list page, advanced by buildPeopleUrl.
     */
    int peoplePage = 1;
    /**
     * Next people-search page, advanced by buildPeopleSearchUrl.
     */
    int searchPage = 1;
    /**
     * Set when showAtUser opens the at-user step; DismissClickListener2 uses it to pick which edit
     * loses the keyboard.
     */
    protected boolean isAtMode = false;

    public LabelAddFragment2() {

    }

    /**
     * Creates and shows the dialog. listener and mode are plain fields set before show(), so they
     * are in place when the views and data are initialised.
     */
    public static void show(FragmentActivity activity, LabelAddCallback listener, int type) {

        FragmentManager fm = activity.getSupportFragmentManager();

        LabelAddFragment2 frag = new LabelAddFragment2();
        frag.listener = listener;
        frag.mode = type;
        frag.show(fm, TAG);
    }

    // override the default dialog style
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The style has to be set before the dialog is created, which DialogFragment does after
        // onCreate; this gives a translucent full-screen theme without a title.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public HttpClient2 getHttpClient() {
        return getPublishActivity().getHttpClient();
    }

    public PublishActivity getPublishActivity() {
        // The cast assumes the host is a PublishActivity; getHttpClient, getAbstractActivity, the
        // URL loaders and the adapters all go through it.
        return (PublishActivity) getActivity();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.label_add_pop1, container, false);
    }

    @Override
    public void initData() {
        // The mode decides the first content: history for 0 and 2, location for 1, and the cached
        // plus server list for 3 and 4. Other values leave the views as inflated.
        switch (mode) {
            case 0:
            case 2:
                autoList = loadHistory();
                historyList.setAdapter(new AutoCompleteAdapter(getPublishActivity(), R.layout.label_add_input_auto_item,
                        autoList));
                // With no saved labels the whole list area is hidden, leaving only the input.
                if (autoList.size() < 1) {
                    listLayout.setVisibility(View.GONE);
                }
                focusInput();

                break;
            case 1:
                // relocate and SwitchClickListener later rely on placeList, placeAdapter and
                // locationClient, which are created only in this mode 1 branch.
                startLocation();
                placeList = new ArrayList<Tag>();
                placeAdapter = new PlaceAdapter(getPublishActivity(), R.layout.label_place_item, placeList);
                nearbyList.setAdapter(placeAdapter);
                viewPlace.setVisibility(View.VISIBLE);
                viewBg.setVisibility(View.GONE);
                focusInput();

                break;
            case 3:
            case 4:
                // Example: mode 3 reads "type3" from the labelcache file; the empty default means
                // no cache.
                String cache = getPublishActivity().getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).getString("type" + mode, "");
                if (!TextUtils.isEmpty(cache)) {
                    hasCache = true;
                    try {
                        // A parse failure is printed and ignored, leaving peopleAdapter unset so
                        // that loadAutoComplete creates an empty one instead.
                        ArrayList<Tag> list = Tag.parseResponseList(cache);

                        if (list != null && list.size() > 0) {
                            peopleList = new ArrayList<>();
                            peopleList.addAll(list);
                            peopleAdapter = new PeopleAdapter(getPublishActivity(), R.layout.label_add_input_people_item, peopleList);
                            autoCompleteList.setAdapter(peopleAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hasCache = false;
                }

                // The server request always follows, cache or not; on a fresh dialog
                // buildHistoryUrl uses page 1 here and leaves historyPage at 2.
                loadAutoComplete(buildHistoryUrl());
                // Modes 3 and 4 have no text input; only the autocomplete list is shown.
                inputLayout.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                autoCompleteLayout.setVisibility(View.VISIBLE);
                labelTextLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    private void focusInput() {
        // Focus must be on this edit before the delayed keyboard call, which targets it.
        contentEdit.requestFocus();

        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The edit's own context: the dialog may be gone (no activity) when this runs.
                KeyboardUtils.showKeyboard(contentEdit.getContext(), contentEdit);
            }
        }, 300);
    }

    private void startLocation() {

        // The client is kept in locationClient so that relocate can reuse it; it is built from the
        // application context.
        locationClient = new LocationClient(getPublishActivity().getApplicationContext());
        locationClient.b(new LocationListener(this));
        configureLocationOption();

        locationClient.h();

        // Placeholder while waiting. RelocateClickListener only relocates once the text reads
        // exactly "重新定位", so taps are ignored while this placeholder shows.
        placeText2.setText("正在定位...");
    }

    private void configureLocationOption() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.b(true);
        option.a("bd09ll");
        option.a(true);
        option.d(true);

        locationClient.setLocOption(option);
    }

    final void loadNearbyPlaces() {

        // The string holds latitude first and then longitude, joined by a comma, e.g.
        // "31.23,121.47".
        String lngLat = getPublishActivity().getTplusApp().getLatitude() + "," + getPublishActivity().getTplusApp().getLongitude();
        String url = String.format(ApiUrls.lbsListUrl(), lngLat);
        // The nearby results are handled by NearbyPlaceHandler, which holds this fragment.
        getHttpClient().get(getPublishActivity(), url, new NearbyPlaceHandler(this));
    }

    @Override
    protected void onViewInflated(View view) {

    }

    @Override
    public void bindClickListeners() {

        contentEdit.addTextChangedListener(textWatcher);

        // cancelButton stays hidden until showAtUser, so its ConfirmClickListener only matters in
        // the at-user step.
        cancelButton.setOnClickListener(new ConfirmClickListener(this));

        labelText.setOnClickListener(new SearchClickListener(this));

        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

        nearbyList.setOnItemClickListener(new PlaceItemClickListener(this));

        autoCompleteList.setOnItemClickListener(new LabelItemClickListener(this));

        swipeRefresh.setOnLoadListener(new LabelRefreshListener(this));

        // Tapping the status text either searches or relocates, depending on placeState; see
        // RelocateClickListener.
        placeText2.setOnClickListener(new RelocateClickListener(this));

        // Toggles between nearby places and history, or submits when placeState is 1; see
        // SwitchClickListener.
        placeHistoryLayout.setOnClickListener(new SwitchClickListener(this));

        // Root taps hide the keyboard first and dismiss the dialog only when the keyboard is
        // already hidden.
        rootLayout.setOnClickListener(new DismissClickListener2(this));
    }

    /**
     * Field initialisers run during construction, so the watcher exists before bindClickListeners
     * attaches it.
     */
    private TextWatcher textWatcher = new SearchInputWatcher(this);

    protected void loadLabels() {

        // The typed text fills the first placeholder and keyword the second; results go to
        // LabelResponseHandler.
        String url = String.format(ApiUrls.lbsSearchUrl(), contentEdit.getText().toString(), keyword);

        getHttpClient().get(getPublishActivity(), url, new LabelResponseHandler(this));
    }

    /**
     * Passed as the second search parameter in loadLabels.
     */
    String keyword;
    /**
     * Whether a cached list was found for mode 3 or 4 when initData ran.
     */
    boolean hasCache;

    /**
     * Precondition: the mode 1 setup in initData has run, since placeList, placeAdapter and
     * locationClient are only created there.
     */
    final void relocate() {
        placeText2.setText("正在定位...");
        // Old places are cleared first, so the list is empty while a new position is awaited.
        placeList.clear();
        placeAdapter.notifyDataSetChanged();
        if (locationClient.e()) {
            locationClient.d();
        } else {
            locationClient.h();
        }
    }

    @Override
    public void initViews(View view) {

        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        autoCompleteLayout = (LinearLayout) view.findViewById(R.id.auto_complete_layout);
        placeText2 = (TextView) view.findViewById(R.id.place_text2);
        placeText1 = (TextView) view.findViewById(R.id.place_text1);
        this.labelText = (TextView) view.findViewById(R.id.label_text);
        this.cancelButton = (Button) view.findViewById(R.id.cancel_tv);
        // Hidden until the at-user step makes it visible.
        cancelButton.setVisibility(View.GONE);
        contentEdit = (EditText) view.findViewById(R.id.content_tv);
        historyList = (ListView) view.findViewById(R.id.HistoricalRecordsLv);
        autoCompleteList = (ListView) view.findViewById(R.id.label_auto_lv);
        inputLayout = (RelativeLayout) view.findViewById(R.id.input_layout);
        labelTextLayout = (LinearLayout) view.findViewById(R.id.label_text_layout);
        peopleLayout = (LinearLayout) view.findViewById(R.id.people_layout);
        nearbyList = (ListView) view.findViewById(R.id.place_nearby_lv);
        placeHistoryLayout = (LinearLayout) view.findViewById(R.id.place_history_layout);
        viewPlace = (LinearLayout) view.findViewById(R.id.view_place);
        viewBg = (RelativeLayout) view.findViewById(R.id.view_bg);
        locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
               R.color.red_light);

        swipeRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefresh.setLoadNoFull(false);

        dianIcon = (ImageView) view.findViewById(R.id.dian);
        // Icon by mode: modes 0 and 4 share the ordinary icon, and modes 1, 2 and 3 each have
        // their own.
        switch (mode) {
            case 0:
                dianIcon.setImageResource(R.drawable.tplus_labeicon_ordinary);
                break;
            case 1:
                dianIcon.setImageResource(R.drawable.tplus_labelicon_place);
                break;
            case 2:
                dianIcon.setImageResource(R.drawable.tplus_labelicon_people);
                break;
            case 3:
                dianIcon.setImageResource(R.drawable.tplus_labeicon_mood);
                break;
            case 4:
                dianIcon.setImageResource(R.drawable.tplus_labeicon_ordinary);
                break;
            default:
                break;
        }

        // Sizes follow the screen width. On a 1080 px wide screen the edit and list are 540 px
        // wide, the list is 648 px tall (1080 × 0.6, truncated), and the main layout is a 1080 ×
        // 1080 square.
        int width = getPublishActivity().getScreenWidth() / 2;
        int listHeight = (int) (getPublishActivity().getScreenWidth() * 0.6);
        // These casts require contentEdit's parent in the layout to be a RelativeLayout, and the
        // parents of listLayout and mainLayout to be LinearLayouts; otherwise a ClassCastException
        // is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
        params.width = width;
        contentEdit.setLayoutParams(params);

        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        params1.width = width;
        params1.height = listHeight;
        listLayout.setLayoutParams(params1);

        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        params2.width = getPublishActivity().getScreenWidth();
        params2.height = getPublishActivity().getScreenWidth();
        mainLayout.setLayoutParams(params2);

    }

    /**
     * Saves a label to history for every mode except 3 and 4. The file name and the key are both
     * "label" plus the mode, e.g. "label1".
     */
    final void saveHistory(String label) {
        if (mode != 3 && mode != 4) {
            SharedPreferences prefs = getPublishActivity().getSharedPreferences("label" + mode, Context.MODE_PRIVATE);

            HashSet defValue = new HashSet<String>();
            Set<String> keys = prefs.getStringSet("label" + mode, defValue);

            // The set keeps one copy of each label, so saving a label again adds nothing, and the
            // order of saving is not kept.
            keys.add(label);
            // Clearing first leaves the file holding only this key before the updated set is
            // written; commit writes synchronously.
            SharedPreferences.Editor editor = prefs.edit().clear();
            editor.putStringSet("label" + mode, keys);

            editor.commit();
        }
    }

    /**
     * Returns the saved labels for the current mode as a list; with nothing saved, the empty
     * default set gives an empty list. The order follows the set's iteration, not the order of
     * saving.
     */
    final List<String> loadHistory() {

        SharedPreferences prefs = getPublishActivity().getSharedPreferences("label" + mode, Context.MODE_PRIVATE);

        HashSet defValue = new HashSet<String>();
        Set<String> keys = prefs.getStringSet("label" + mode, defValue);

        List<String> labels = new ArrayList<String>();
        labels.addAll(keys);
        return labels;
    }

    final void submitLabel(String content) {

        // Text whose MiscUtils width exceeds 16 is refused with a toast, and the dialog stays
        // open.
        if (MiscUtils.getStringWidth(content) > 16) {
            ToastUtil.showToast(getPublishActivity(),"标签长度不能超过16个汉字。");
        } else {
            ImageTag tag = new ImageTag();
            tag.type = mode;
            tag.name = content;

            // Mode 2 does not finish here: the label waits in showAtUser until a person is chosen,
            // and it is neither reported nor saved yet.
            if (mode == 2) {
                showAtUser(tag);
            } else {
                // Order: the listener receives the label, the name is saved to history, and then
                // the dialog closes.
                listener.onLabelAdded(tag);
                saveHistory(tag.name);
                dismiss();
            }
        }
    }

    /**
     * Switches the dialog into the at-user step for the given tag. Its views are looked up only
     * here, so etUserContent and the people lists are null before this runs.
     */
    private void showAtUser(ImageTag tag) {
        selectedLabel = tag;
        isAtMode = true;
        atUserLayout = (LinearLayout) rootLayout.findViewById(R.id.at_user_layout);
        etUserContent = (EditText) rootLayout.findViewById(R.id.et_user_content);
        attentionList = (ListView) rootLayout.findViewById(R.id.attention_lv);
        searchPeopleList = (ListView) rootLayout.findViewById(R.id.search_people_lv);
        peopleRefresh = (SwipeRefreshLayout) rootLayout.findViewById(R.id.people_swipeRefreshLayout);
        peopleRefresh.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
                R.color.red_light);

        peopleRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        peopleRefresh.setLoadNoFull(false);

        attentionRefresh = (SwipeRefreshLayout) rootLayout.findViewById(R.id.attentionRefreshLayout);
        attentionRefresh.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
                R.color.red_light);

        attentionRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        attentionRefresh.setLoadNoFull(false);

        // The chosen label is shown read-only in the main edit while a person is picked.
        contentEdit.setText(selectedLabel.name);
        contentEdit.setEnabled(false);

        cancelButton.setVisibility(View.VISIBLE);
        atUserLayout.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.GONE);
        viewPlace.setVisibility(View.GONE);

        attentionPeople = new ArrayList<>();
        attentionAdapter = new LabelAdapter(getPublishActivity(), R.layout.label_add_input_people_item,
                attentionPeople);
        attentionList.setAdapter(attentionAdapter);

        // The spinner is turned on before the first attention page is requested; later pulls go
        // through FirstPageRefreshListener.
        attentionRefresh.setRefreshing(true);
        loadAttentionPage();
        attentionRefresh.setOnLoadListener(new FirstPageRefreshListener(this));

        peopleRefresh.setOnLoadListener(new SearchRefreshListener(this));

        attentionList.setOnItemClickListener(new SearchResultClickListener(this));

        searchPeopleList.setOnItemClickListener(new SuggestionClickListener(this));

        etUserContent.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Builds the attention-list URL for the current user. The post-increment means the first call
     * asks for page 1 and leaves peoplePage at 2.
     */
    public String buildPeopleUrl() {

        return String.format(ApiUrls.attentionListUrl(), TplusApplication.getInstance().getCurrentUser().itemId,
                peoplePage++);
    }

    final void loadAttentionPage() {
        String url = buildPeopleUrl();
        getHttpClient().get(getPublishActivity(), url, new SearchResultHandler(this));
    }

    /**
     * Pages the same way with searchPage. The counter is not reset in this method, so each call
     * moves to the next page of whatever query is passed.
     */
    public String buildPeopleSearchUrl(String query) {

        return String.format(ApiUrls.searchUserPageUrl(), query, searchPage++);
    }

    /**
     * The search adapter is created on the first search and reused afterwards; results go to
     * SearchMoreHandler.
     */
    final void searchPeople(String query) {

        if (searchAdapter == null) {
            searchPeopleData = new ArrayList<>();
            searchAdapter = new LabelAdapter(getPublishActivity(),
                    R.layout.label_add_input_people_item, searchPeopleData);
            searchPeopleList.setAdapter(searchAdapter);
        }

        String url = buildPeopleSearchUrl(query);
        getHttpClient().get(getPublishActivity(), url, new SearchMoreHandler(this));
    }

    /**
     * Reuses the adapter built from the cache in initData if there is one; otherwise it creates an
     * empty one. It then requests url, whose results go to LabelCacheHandler.
     */
    public void loadAutoComplete(String url) {
        if (peopleAdapter == null) {
            peopleList = new ArrayList<>();
            peopleAdapter = new PeopleAdapter(getPublishActivity(),
                    R.layout.label_add_input_search_item, peopleList);
            autoCompleteList.setAdapter(peopleAdapter);
        }

        getHttpClient().get(getPublishActivity(), url, new LabelCacheHandler(this));
    }

    /**
     * buildHistoryUrl and buildPlaceSearchUrl share historyPage; e.g. after one history URL for
     * page 1, a place search URL asks for page 2.
     */
    public String buildHistoryUrl() {

        return String.format(ApiUrls.labelListUrl(), historyPage++, mode);
    }

    public String buildPlaceSearchUrl(String query) {
        return String.format(ApiUrls.labelSearchTypeUrl(), query, mode, historyPage++);
    }

    /***************************************************************************************************/

    class PeopleAdapter extends ArrayAdapter<Tag> {

        /**
         * Rows show a tag name and, depending on mode, a round avatar.
         */
        public PeopleAdapter(Context context, int resource, List<Tag> data) {
            super(context, resource, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PeopleViewHolder holder = null;

            // Rows always inflate label_add_input_people_item whatever resource was passed, so the
            // holder's ids must exist in that layout.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.label_add_input_people_item, null);
                holder = new PeopleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PeopleViewHolder) convertView.getTag();
            }

            Tag tag = getItem(position);
            holder.nameText.setText(tag.name);

            boolean hasAvatar = false;

            // Avatar rule: in mode 0 only for tags with brand 1, in modes 3 and 4 always, and in
            // modes 1 and 2 never.
            switch (mode) {
                case 0:
                    if (tag.brand == 1) {
                        hasAvatar = true;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                case 4:
                    hasAvatar = true;
                    break;
                default:
                    break;
            }

            // Visibility is set in both branches because a recycled row may carry the previous
            // row's avatar state.
            if (hasAvatar) {
                // The image is cached in the data directory under the tag's cacheKey, requested as
                // a 28 dp square JPEG, and loaded by the activity's image loader.
                ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), tag.cacheKey));
                int size = DensityUtil.dpToPx(getPublishActivity(), 28.0F);
                request.setSize(size, size);
                request.setCompressFormat(Bitmap.CompressFormat.JPEG);
                request.setUrl(tag.imgUrl);
                getPublishActivity().getImageLoader().loadImage(request, holder.avatarView);
                holder.avatarView.setVisibility(View.VISIBLE);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class PeopleViewHolder {
            TextView nameText;
            CircularImageView avatarView;

            public PeopleViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.label_text);
                avatarView = (CircularImageView) view.findViewById(R.id.label_img);
            }
        }
    }

    class AutoCompleteAdapter extends ArrayAdapter<String> {

        /**
         * Plain text rows for history strings, reusing each row's holder to avoid repeated view
         * lookups.
         */
        public AutoCompleteAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AutoViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.label_add_input_auto_item, null);
                holder = new AutoViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AutoViewHolder) convertView.getTag();
            }

            String label = getItem(position);
            holder.textView.setText(label);

            return convertView;
        }

        class AutoViewHolder {
            TextView textView;

            public AutoViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.label_text);
            }
        }

    }

    class PlaceAdapter extends ArrayAdapter<Tag> {

        public PlaceAdapter(Context context, int resource, List<Tag> data) {
            super(context, resource, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PlaceViewHolder holder = null;

            if (convertView == null) {
                // Rows are inflated with the activity as context, and each shows a place name
                // above its content text.
                convertView = View.inflate(getPublishActivity(), R.layout.label_place_item, null);
                holder = new PlaceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PlaceViewHolder) convertView.getTag();
            }

            Tag tag = getItem(position);
            holder.nameText.setText(tag.name);
            holder.contentText.setText(tag.content);

            return convertView;
        }

        class PlaceViewHolder {
            TextView nameText;
            TextView contentText;

            public PlaceViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.label_name);
                contentText = (TextView) view.findViewById(R.id.label_content);
            }
        }
    }
}
