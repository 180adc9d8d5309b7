/*
 * Shows the detail page for one atlas item passed in the fragment arguments. It covers the square
 * main image with its label overlay, the description with mentions, the author row, link chips,
 * the liked-user avatars, a recommended grid and comments loaded a page at a time. The comment
 * input bar supports an emoticon popup and @-mentions. initViews fills the view fields that
 * bindData and bindListeners then use, so it has to run first. Image loads go through
 * displayOrDefer, which parks requests in a weak map while the page is not user-visible and
 * replays them when setUserVisibleHint(true) arrives. releaseResources saves the scroll offset and
 * button visibilities, and bindData puts them back when it rebinds while not active.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.adapter.CommentAdapter2;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.model.Image;
import com.ixnodor.model.Link;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.emotion.AtURLSpan;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ImageDetailHelper;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.MiscUtils;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.CommentListView;
import com.ixnodor.view.ui.FlowLayout;
import com.ixnodor.view.ui.ParallaxScrollView;
import com.ixnodor.view.ui.PublishEditText;
import com.ixnodor.view.ui.RecommendAtlasGridView;
import com.ixnodor.view.ui.TplusShowTabelsView;
import com.ixnodor.view.ui.adapter.EmoticonAdapter;
import com.ixnodor.view.ui.adapter.EmoticonPagerAdapter;
import com.ixnodor.view.ui.processbutton.ActionProcessButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageDetailFragment extends BaseFragment2 implements
		EmoticonAdapter.OnEmoticonSelectedListener {

	RecyclingImageView mainImage;
	private TextView locationView;
	private TextView descView;

	private FlowLayout urlTagsLayout;
	ImageView shareButton;
	ImageView praiseButton;
	private ImageView commentButton;
	private TextView likeCountView;
	private TextView userDescView;
	private TextView contentNumView;
	TextView actionTextView;

	LinearLayout rootLayout;
	ImageView followerImage;
	private LayoutInflater inflater;
	private RelativeLayout titleLayout;
	/**
	 * Next comment page to request: bindData passes pageNo++, so the first request asks for page 1
	 * and leaves the field at 2.
	 */
	int pageNo = 1;
	/**
	 * Number of comments per page, formatted into the comment list URL together with the item id
	 * and page.
	 */
	private int pageSize = 5;
	/**
	 * Keeps recommended items across rebinds: when bindData runs while not active and this list is
	 * non-empty, loadAtlasList rebuilds the grid from it instead of requesting it again.
	 */
	final ArrayList<Atlas> recommendAtlasList = new ArrayList<Atlas>();// 更多图片
	/**
	 * Backing list handed to CommentAdapter2 in initCommentView.
	 */
	final ArrayList<Comment> commentList = new ArrayList<Comment>();//评论集合

	Handler handler;

	private CircularImageView userIcon;
	private RecommendAtlasGridView recommendGrid;
	private LinearLayout recommendContainer;
	private FlowLayout likedUsersLayout;
	private CommentListView commentListView;

	TplusShowTabelsView labelsView;
	private View rootView;

	/**
	 * Read from the "key2" argument in onCreate; bindData and most helpers dereference it and its
	 * user without a null check, so the arguments must carry it.
	 */
	Atlas imageInfo = null;
	ActionProcessButton loadMoreButton;
	private LinearLayout commentContainer;

	ImageButton backButton;
	ParallaxScrollView parallaxScrollView;

	View footerLayout;
	
	boolean commentsLoaded;

	/**
	 * The three saved visibilities are captured in releaseResources and reapplied in bindData on
	 * the not-active path.
	 */
	private int savedActionTextVisibility;
	private int savedCommentsVisibility;
	private ViewStub commentStub;

	PopupWindow emoticonPopup;
	
	private int savedLoadMoreVisibility;

	private View emoticonsView;

	PublishEditText contentEdit;
	int pendingCount;

	CommentAdapter2 commentAdapter;
	
	Comment userInfo;
	int interval = 3000;
	/**
	 * Scroll position saved by releaseResources and reapplied 300 ms after a not-active rebind.
	 */
	int scrollOffset = 0;
	private SearchPicAdapter searchPicAdapter;

	ImageDetailHelper detailHelper = new ImageDetailHelper();
	/**
	 * Gates onHideRequested: the footer slides away only while this is true and the input root is
	 * not GONE.
	 */
	boolean footerVisible = true;

	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getMainActivity();
	}

	/**
	 * Attaches a new instance carrying args to the main_root container, passing four transition
	 * animations to the host activity.
	 */
	public static void show(AbstractFragmentActivity ctx, Bundle args) {
		Fragment fragment = new ImageDetailFragment();
		fragment.setArguments(args);
		ctx.addFragment(
				fragment,
				R.id.main_root,
				R.anim.push_left_in,
				R.anim.push_left_out,
				R.anim.in_righttoleft,
				R.anim.out_lefttoright);
		
	}
	
	
	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	
	@Override
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}
	
	
	/**
	 * The item fetch, inflater and handler are set up only when the host is a MainActivity that is
	 * already attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (getMainActivity() != null) {
			if (bundle != null) {
				imageInfo = (Atlas) bundle.getSerializable("key2");
				if (imageInfo != null) {
					// Asks the activity to load the item by id in the background as soon as the
					// fragment is created.
					getMainActivity().fetchDataAsync(imageInfo.itemId);
				}
			}

			this.inflater = getMainActivity().getLayoutInflater();

			this.handler = new Handler();

		}
	}

	/**
	 * 保存滚动位置和按钮可见性
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Saved so that bindData can scroll back to the same place when the view is rebuilt.
		scrollOffset = parallaxScrollView.getScrollY();
		if (actionTextView != null) {
			savedActionTextVisibility = actionTextView.getVisibility();
		}
		if (loadMoreButton != null) {
			savedLoadMoreVisibility = loadMoreButton.getVisibility();
		}
		if (commentContainer != null) {
			savedCommentsVisibility = commentContainer.getVisibility();
		}
	}

	@Override
	public HttpClient2 getHttpManager() {
		return this.getMainActivity().getHttpClient();
	}

	/**
	 * 
	 * @return 获取Activity
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_imagedetail_pager, parent, false);
	}

	@Override
	public void initViews(View root) {
	
      
		parallaxScrollView = (ParallaxScrollView) root
				.findViewById(R.id.parallax_scrollView);
		// A ViewStub can be inflated only once, so initCommentView, which inflates it, must run at
		// most once per view hierarchy.
		commentStub = (ViewStub) root.findViewById(R.id.vs_comment);

		commentButton = (ImageView) root.findViewById(R.id.floating_comment);
		shareButton = (ImageView) root.findViewById(R.id.floating_share);
		praiseButton = (ImageView) root.findViewById(R.id.floating_praise);
		this.rootView = root;
		userDescView = (TextView) rootView.findViewById(R.id.home_item_userdesc);

		userIcon = (CircularImageView) rootView.findViewById(R.id.home_item_userico);
		followerImage = (ImageView) rootView.findViewById(R.id.follower_img);
		locationView = (TextView) rootView.findViewById(R.id.tvlocation);

		mainImage = (RecyclingImageView) rootView.findViewById(R.id.main_img);
		labelsView = (TplusShowTabelsView) rootView
				.findViewById(R.id.show_image_label);

		urlTagsLayout = (FlowLayout) rootView.findViewById(R.id.home_item_url);
		likedUsersLayout = (FlowLayout) rootView.findViewById(R.id.likeduser);

		descView = (TextView) rootView.findViewById(R.id.imagedetail_desc);
		backButton = (ImageButton) root.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.tplus_title_imagedetail_back);
		actionTextView = (TextView) root.findViewById(R.id.tv_qiangshafa);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
		contentNumView = (TextView) rootView.findViewById(R.id.content_num);
		// Inflated without a parent because it becomes the content of the emoticon PopupWindow
		// rather than part of this layout.
		emoticonsView = getMainActivity().getLayoutInflater().inflate(
				R.layout.emoticons_popup, null);
		likeCountView = (TextView)rootView.findViewById(R.id.tv_zanNum);
		recommendContainer = (LinearLayout)rootView.findViewById(R.id.recommend_atlas_layout);
		recommendGrid = (RecommendAtlasGridView)rootView.findViewById(R.id.recommend_atlas_lv);
		// Stays hidden until initRecommendAdapter has data to show.
		recommendContainer.setVisibility(View.GONE);
		
		ImageView emoticonsButton = (ImageView) rootView
				.findViewById(R.id.emoticons_button);
		footerLayout = root.findViewById(R.id.footer_layout);
		emoticonsButton.setOnClickListener(new ShowPopupClickListener(this));

		// Must follow the emoticonsView inflation above, since the popup is built around that
		// view.
		initEmoticonPopup();
		initInputBar(root);
	}

	@Override
	public void bindData() {
		// An empty description hides the text view, so no blank gap is left.
		if (TextUtils.isEmpty(imageInfo.content)) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setVisibility(View.VISIBLE);
			TextSpanUtils.setTextWithMentions(getMainActivity(), descView,
					imageInfo.content, imageInfo.atMentions, null);
		}

		bindMainImage();

		this.updateLikeState(imageInfo, this.praiseButton, false);
		this.refreshLikedUsers();

		bindUserInfo();

		// With no links the chip row turns INVISIBLE rather than GONE, so it keeps its space in
		// the layout.
		if (imageInfo.links != null && imageInfo.links.size() > 0) {
			urlTagsLayout.setVisibility(View.VISIBLE);
			this.fillLabelLayout(urlTagsLayout, imageInfo.links);
		} else {
			urlTagsLayout.setVisibility(View.INVISIBLE);
		}

		// 隐藏关注按钮
		if (TplusApplication.getInstance().getCurrentUser() != null
				&& imageInfo.user != null
				&& imageInfo.user.itemId.equals(TplusApplication.getInstance()
						.getCurrentUser().itemId)) {
			// The follow button is hidden when the author's id equals the signed-in user's id.
			this.followerImage.setVisibility(View.GONE);
		}
		
		
		loadAtlasList();

		// Remembers whether this bind took the fresh-load path.
		commentsLoaded = active;

		// On a rebind while not active, the saved visibilities are reapplied and the scroll is
		// restored after a 300 ms delay rather than at once. Otherwise the first comment page is
		// requested.
		if (!active) {
			// re-instate the positions and visibility of the buttons if needed
			if (actionTextView != null) {
				actionTextView.setVisibility(savedActionTextVisibility);
			}
			if (commentContainer != null) {
				commentContainer.setVisibility(savedCommentsVisibility);
			}
			if (loadMoreButton != null) {
				loadMoreButton.setVisibility(savedLoadMoreVisibility);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					parallaxScrollView.setScrollY(scrollOffset);
				}
			}, 300);

		} else {
			loadComments(pageNo++);
		}
	}
	
	/**
	 * 加载推荐列表
	 * */
	private void loadAtlasList(){
		if(getMainActivity() != null){
			// Reuses the cached recommendations when rebinding while not active; any other case
			// requests them again.
			if(!active && recommendAtlasList != null && recommendAtlasList.size() > 0){
				initRecommendAdapter();
			} else {
				// The item id is formatted into the recommendation URL template, and the reply is
				// handled by RecommendListHandler.
				String tagUrl = String.format(ApiUrls.atlasRecUrl(), imageInfo.itemId);
				getHttpManager().get(getMainActivity(), tagUrl, new RecommendListHandler(this));
			} 
		
		}
	}

	/**
	 * 隐藏底部的弹窗
	 * */
	void hideFooterAnimated(){
		// Slides the footer 1000 px upward over 500 ms; PopupAnimationListener reacts to the
		// animation's progress.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -1000);
		anim.setDuration(500);
		footerLayout.startAnimation(anim);
		anim.setAnimationListener(new PopupAnimationListener(this));
	}
	
	public void showFooter(){
		// Slides the footer back down from -1000 px, but only if the input root was not already
		// visible, so repeated calls do not replay the animation.
		if(rootLayout.getVisibility() != View.VISIBLE){
			rootLayout.setVisibility(View.VISIBLE);
			
			TranslateAnimation anim = new TranslateAnimation(0, 0, -1000, 0);
			anim.setDuration(500);
			footerLayout.startAnimation(anim);
		}
	}
	
	
	/**
	 * 推荐图片列表
	 * */
	final void initRecommendAdapter(){
		
		searchPicAdapter = new SearchPicAdapter(getMainActivity(), R.layout.search_pic_item,recommendAtlasList);
		recommendGrid.setAdapter(searchPicAdapter);
		recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		recommendContainer.setVisibility(View.VISIBLE);
		
		searchPicAdapter.setListener(new ImageDetailItemListener(this));
	}
	

	public void onHideRequested() {
		KeyboardUtils.hideKeyboard(getMainActivity());
		// Hides the keyboard every time, but animates the footer away only when the input root is
		// showing and footerVisible allows it.
		if (rootLayout.getVisibility() != View.GONE && footerVisible) {
			hideFooterAnimated();
		}
	}
	

	/**
	 * 绑定关注用户信息
	 */
	private void bindUserInfo() {

		// A 48 dp square converted to pixels; for example, at density 2.0 this gives 96 x 96 px.
		int iconSize = DensityUtil.dip2px(getMainActivity(), 48);
		ImageRequest request = new ImageRequest(new File(
				StoragePaths.getDataDir(), imageInfo.user.cacheKey));
		request.setSize(iconSize, iconSize);
		request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setUrl(imageInfo.user.headUrl);
		request.setDefaultImage(R.drawable.default_user_icon);
		displayOrDefer(userIcon, request);

		// display distance and date created
		String loc = TextUtils.isEmpty(imageInfo.location)
				|| imageInfo.location.equals("null") ? "未知"
				: imageInfo.location;
		long current = TimeUtil.currentTime();
		// Prefers a relative time and falls back to a yyyy-MM-dd date when formatRelative returns
		// null or an empty string.
		String dateDesc = TimeUtil.formatRelative(imageInfo.createDate, current);
		if (dateDesc == null || dateDesc.equals(""))
			dateDesc = DateFormatUtils.format(imageInfo.createDate, "yyyy-MM-dd");
		locationView.setText(String.format("%s   %s", loc, dateDesc));
		userDescView.setText(imageInfo.user.nickname);

		if (imageInfo.user.attention) {
			this.setFollowState(followerImage, true);
		} else {
			this.setFollowState(followerImage, false);
		}
	}

	/**
	 * 设置关注状态
	 * 
	 * @param imageView
	 * @param isFollowing
	 */
	void setFollowState(ImageView imageView, boolean isFollowing) {

		// When following, the followerImage field is hidden; the imageView argument is used only
		// in the not-following branch, where it gets the attention icon and a click listener.
		if (isFollowing) {
			followerImage.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(R.drawable.tplus_attention);
			imageView.setOnClickListener(new AttentionClickListener(this,
					imageView));
		}
	}

	/**
	 * 点赞按钮图标更新
	 * */
	public void updateLikeState(Atlas atlas, ImageView praiseImage,
			boolean updateNum) {
		// With updateNum set, the count moves by one in the direction of the already-updated liked
		// flag; for example, liked just turned true with praiseNum 4 gives 5 and the text "获得5次赞".
		if (getMainActivity() != null) {
			if (atlas.liked) {
				praiseImage
						.setImageResource(R.drawable.tplus_card_button_like_click);
				if (updateNum) {
					atlas.praiseNum++;
				}
			} else {
				praiseImage.setImageResource(R.drawable.tplus_card_button_like);
				if (updateNum) {
					atlas.praiseNum--;
				}
			}

			likeCountView.setText("获得" + atlas.praiseNum + "次赞");
			if (likeCountView.getVisibility() != View.VISIBLE) {
				likeCountView.setVisibility(View.VISIBLE);
			}

		}
	}
	
	/**
	 * 填充标签View
	 */
	public View fillTagLayout(FlowLayout tagLayout, List<Tag> categorys) {
		// 填充多标签内容
		if (tagLayout != null && categorys != null) {
			// Cleared first so that rebinding does not append duplicate chips. Null input returns
			// null without touching the layout.
			tagLayout.removeAllViews();

			for (int i = 0; i < categorys.size(); i++) {
				final Tag category = categorys.get(i);
				final String name = String.format("#%s", category.name);
				final TextView tag = (TextView) inflater.inflate(
						R.layout.tag_lay, null);
				tag.setText(name);
				tagLayout.addView(tag);
				tag.setOnClickListener(new LabelClickListener(this, category));

			}

		} else {
			return null;
		}
		return tagLayout;
	}
	

	

	/**
	 * 填充标签View
	 */
	public View fillLabelLayout(FlowLayout tagLayout, List<Link> links) {
		// 填充多标签内容
		if (tagLayout != null && links != null) {
			// Same clearing rule as fillTagLayout; each link chip shows link.name and opens
			// through LinkClickListener.
			tagLayout.removeAllViews();
			for (int i = 0; i < links.size(); i++) {
				final Link link = links.get(i);
				final String name = link.name;
				final RelativeLayout tag = (RelativeLayout) inflater.inflate(
						R.layout.fg_label_item, null);
				TextView name_txt = (TextView) tag.findViewById(R.id.lag_txt);
				name_txt.setText(name);
				tagLayout.addView(tag);
				tag.setOnClickListener(new LinkClickListener(this, link));

			}

		} else {
			return null;
		}
		return tagLayout;
	}

	/**
	 * 初始化Title
	 * @param root
	 */
	@Override
	protected void initTitle(View root) {
		titleLayout = (RelativeLayout) root.findViewById(R.id.title_main);
		// The title bar is made non-clickable so taps on it do nothing.
		titleLayout.setClickable(false);
	}

	@Override
	public void bindListeners() {
		
		// Scroll translation events go to ParallaxScrollListener, and setTitleAlpha below is the
		// helper for fading the title background.
		this.parallaxScrollView.setOnTranslateListener(new ParallaxScrollListener(this));
		actionTextView.setOnClickListener(new CommentClickListener(this));
		backButton.setOnClickListener(new PopupCloseClickListener(this));
		// 单张图片点击事件
		this.mainImage.setOnClickListener(new ImageDetailClickListener(this));
		this.shareButton.setOnClickListener(new ShareClickListener(this));
		this.praiseButton
				.setOnClickListener(new CurrentItemClickListener(this));
		commentButton.setOnClickListener(new CommentInputToggleListener(this));
		userIcon.setOnClickListener(new AvatarClickListener2(this));
		rootLayout.setOnClickListener(new RetryClickListener(this));

	}

	/**
	 * Records a share by sending the atlas id to the share-record endpoint; the response goes to
	 * ErrorResponseHandler.
	 */
	void reportShare(Atlas atlas) {
		RequestParams params = new RequestParams();
		params.put("atlas", atlas.itemId);
		getMainActivity().getHttpClient().get(context, ApiUrls.shareRecordUrl(), params,
				new ErrorResponseHandler(this));
	}

	/**
	 * The old liked flag picks the avatar-list change and the event label before it is flipped.
	 * updateLikeState then adjusts the count, and the request goes to the add or cancel URL chosen
	 * by the new flag.
	 */
	void toggleLike(User user) {
		if (user != null) {

			// 图片详情页面_点赞
			EventLogger.logEvent(getActivity(), "图片详情_"
					+ (imageInfo.liked ? "取消赞" : "点赞"));

			if (imageInfo.liked) {
				if (imageInfo.likeUsers.contains(user)) {
					imageInfo.likeUsers.remove(user);
					this.refreshLikedUsers();
				}
			} else {
				if (imageInfo.likeUsers.contains(user)) {
					// remove(int) returns the removed user, who is reinserted at the front; for
					// example, [A, B, U] becomes [U, A, B].
					imageInfo.likeUsers.add(0, imageInfo.likeUsers.remove(imageInfo.likeUsers
							.indexOf(user)));
				} else {
					imageInfo.likeUsers.add(0, user);
				}
				this.refreshLikedUsers();
			}

			// When unliking, the flag still flips even if the user was not in likeUsers.
			imageInfo.liked = !imageInfo.liked;
			this.updateLikeState(imageInfo, this.praiseButton, true);

			RequestParams params = new RequestParams();
			params.put("atlasId", imageInfo.itemId);
			params.put("userId", user.itemId);
			String url = ApiUrls.praiseAddUrl();
			if (!imageInfo.liked) {
				url = ApiUrls.praiseCancelUrl();
			}
			getMainActivity().getHttpClient().post(getMainActivity(), url, params,
					new LikeResponseHandler(this));
		}
	}

	// 根据下拉渐变
	void setTitleAlpha(int alpha) {
		// Alpha uses the ColorDrawable range 0 to 255, applied to a fresh drawable of the title
		// colour on each call.
		ColorDrawable drawable = new ColorDrawable(getResources().getColor(
				R.color.newtitle));
		drawable.setAlpha(alpha);
		titleLayout.setBackgroundDrawable(null);
		titleLayout.setBackgroundDrawable(drawable);
	}

	void loadComments(final int page) {
		// The URL template takes the item id, the page number and pageSize, in that order;
		// CommentListHandler receives the page it asked for.
		final String tagUrl = String.format(ApiUrls.atlasCommentListUrl(),
				imageInfo.itemId, page, pageSize);
		getMainActivity().getHttpClient().get(getMainActivity(), tagUrl,
				new CommentListHandler(this, page));
	}

	
	/**
	 * 初始化评论列表
	 * */
	final void initCommentView() {
		
		// Inflating the stub builds the comment list, its adapter over commentList and the
		// load-more button in progress mode.
		commentContainer = (LinearLayout) commentStub.inflate();
		commentListView = (CommentListView) commentContainer.findViewById(R.id.fd_commentlist);
		loadMoreButton = (ActionProcessButton) commentContainer.findViewById(R.id.loadMore);
		loadMoreButton.setMode(ActionProcessButton.Mode.PROGRESS);
		commentAdapter = new CommentAdapter2(context,R.layout.fg_comment_item,commentList);
		commentAdapter.setListener(new ImageDetailImageCallback(this));
		commentListView.setAdapter(commentAdapter);
		loadMoreButton.setOnClickListener(new ViewMoreCommentsClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int onScrollStateChangedFirst) {
		
	}

	@Override
	public void onUserLeave() {

	}
	
	/**
	 * 输入框初始化
	 * @param rootView
	 */
	private void initInputBar(View rootView){
		contentEdit = (PublishEditText) rootView
				.findViewById(R.id.chat_content);
		contentEdit.setOnClickListener(new DismissPopupClickListener(this));
		contentEdit.setDeleteOrInput(new PublishEditTextListener(this));
		contentEdit.setSelectionChange(new PublishEditTextCallback(this));
		contentEdit.addTextChangedListener(new CommentTextWatcher(this));
		
		//发送
		TextView postView = (TextView) rootView.findViewById(R.id.post_view);
		postView.setOnClickListener(new SendCommentClickListener(this));
		
		TextView atBtnView = (TextView) rootView.findViewById(R.id.at_button);
		atBtnView.setOnClickListener(new ToggleMentionClickListener(this));
	}
	/**
	 * @内容栏添加
	 * @param groupMentions
	 */
	void showAtSelector(boolean groupMentions) {
		SelectUserDialog.show(getMainActivity(), new LikeStateListener(this), groupMentions);
	}

	void insertAtMention(User user, boolean wrapParens) {
		if (user != null) {
			int start = this.contentEdit.getSelectionStart();
			Editable editable = this.contentEdit.getText();
			SpannableString span = new SpannableString("@" + user.nickname);
			// The AtURLSpan carries the user id so the mention can be turned into an id list;
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
			span.setSpan(new AtURLSpan(user.itemId), 0, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (!wrapParens) {
				editable.replace(start - 1, start, span);
				editable.insert(start + span.length() - 1, " ");
			} else {
				editable.insert(start, span);
				editable.insert(start + span.length(), " ");
			}
			// The mention data is refreshed 200 ms later instead of right away.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					contentEdit.updateAtMentions();
				}
			}, 200);
		}
	}

	/**
	 * 发送评论
	 * @param replyComment
	 * @param commentText
	 */
	void sendComment(String replyComment, String commentText) {

		final RequestParams params = new RequestParams();
		params.put("atlasId", this.imageInfo.itemId);
		params.put("content", commentText);

		if (!TextUtils.isEmpty(replyComment)) {
			params.put("replyId", replyComment);
		}

		// Refreshed before atIndex and getAtIds are read, so both match the current text.
		this.contentEdit.updateAtMentions();

		String atIndex = this.contentEdit.getAtIndex();
		if (!TextUtils.isEmpty(atIndex)) {
			params.put("atIndex", atIndex);
		}

		String[] userIds = this.contentEdit.getAtIds();
		if (userIds != null && userIds.length > 0) {
			for (int i = 0; i < userIds.length; i++) {
				// Each mentioned user id is put under the key "at".
				params.put("at", userIds[i]);
			}
		}

		getHttpManager().post(getMainActivity(), ApiUrls.commentAddUrl(), params,
				new PostCommentHandler2(this));
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {

		// Each key event closes one layer: first the emoticon popup, then the input root. It
		// returns true only when neither was open.
		if (emoticonPopup != null && emoticonPopup.isShowing()) {
			emoticonPopup.dismiss();
		} else if (rootLayout.getVisibility() != View.GONE) {
			rootLayout.setVisibility(View.GONE);
		} else {
			return true;
		}
		return false;

	}

	@Override
	public boolean isCacheEnabled() {
		// Same layering as onKeyEvent, with a null check on rootLayout.
		if (emoticonPopup != null && emoticonPopup.isShowing()) {
			emoticonPopup.dismiss();
		} else if (rootLayout != null && rootLayout.getVisibility() != View.GONE) {
			rootLayout.setVisibility(View.GONE);
		} else {
			return true;
		}
		return false;

	}

	@Override
	public void onStop() {
		// Closes the popup, hides the input root and hides the keyboard before the fragment stops.
		if (emoticonPopup != null && emoticonPopup.isShowing()) {
			emoticonPopup.dismiss();
		}
		if (rootLayout.getVisibility() != View.GONE) {
			rootLayout.setVisibility(View.GONE);
		}
		KeyboardUtils.hideKeyboard(getMainActivity());
		super.onStop();
	}

	/**
	 * 初始化表情层
	 */
	private void initEmoticonPopup() {
		// 表情包
		ViewPager pager = (ViewPager) this.emoticonsView
				.findViewById(R.id.emoticons_pager);
		// Keeps up to three pages on each side of the current one alive while the user swipes.
		pager.setOffscreenPageLimit(3);

		// Emoticon names are the keys of the application's emotion bitmap map, in whatever order
		// that set iterates.
		Set<String> key = TplusApplication.getInstance().getEmotionBitmaps()
				.keySet();
		ArrayList<String> emoticons = new ArrayList<String>();
		emoticons.addAll(key);

		pager.setAdapter(new EmoticonPagerAdapter(getMainActivity(), emoticons,
				ImageDetailFragment.this));
		// 显示表情层下半部分
		this.emoticonPopup = new PopupWindow(this.emoticonsView,
				ViewGroup.LayoutParams.MATCH_PARENT, getMainActivity().getScreenHeight() / 2, false);
		this.emoticonPopup.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		this.emoticonPopup.setBackgroundDrawable(new ColorDrawable());
		
		TextView back = (TextView)emoticonsView.findViewById(R.id.back);
		back.setOnClickListener(new DismissPopupClickListener(this));

		this.emoticonPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	@Override
	public void onEmoticonSelected(String name) {
		// Inserts the emoticon name at the cursor as plain text.
		int p = this.contentEdit.getSelectionStart();
		Editable editable = this.contentEdit.getText();
		editable.insert(p, name);
	}

	public void toggleKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getMainActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard with HIDE_NOT_ALWAYS.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 绑定图片 TplusShowTabelsView bindLabels 标签资源
	 */
	private void bindMainImage() {

		// The image is made square at the screen width, and the label overlay shares the same
		// LayoutParams object, so labels line up with the picture.
		int width = getMainActivity().getScreenWidth();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainImage
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		mainImage.setLayoutParams(layoutParams);
		labelsView.setLayoutParams(layoutParams);
		
		// 默认选取第一张图片
		if (imageInfo != null && imageInfo.coverKeys != null
				&& imageInfo.coverKeys.size() > 0) {
			
			// Only the first cover image is displayed.
			Image image = imageInfo.coverKeys.get(0);
			ImageRequest request = new ImageRequest(new File(
					StoragePaths.getDataDir(), image.cacheKey));
			request.setSize(image.width, image.height);
			request.setUrl(image.url);

			loadImage(mainImage, request);
			labelsView.clear();

			// Labels bind straight away when remarks are present; otherwise the full atlas is
			// requested by id and CommentsRefreshHandler handles the reply.
			if (imageInfo.remarks != null && imageInfo.remarks.size() > 0) {
				bindLabels();
			} else {
				requestAtlasById(imageInfo.itemId);
			}
		}

	}

	/**
	 * 标签绑定
	 * */
	final void bindLabels() {
		labelsView.setTabOnClickLintenser(new TagClickListener(this));
		labelsView.showTabs(imageInfo.remarks, getMainActivity().getScreenWidth());
	}

	private void requestAtlasById(String atlasId) {
		RequestParams params = new RequestParams();
		params.put("id", atlasId);
		getHttpManager().get(context, ApiUrls.atlasGetUrl(), params,
				new CommentsRefreshHandler(this));

	}

	

	
	/**
	 * 检查评论长度
	 * 
	 * @return 输入合法，返回true
	 */
	final boolean checkTextLength() {
		// The limit is 140 units of MiscUtils width; for example, a width of 141 shows the toast
		// and returns false.
		final int size = MiscUtils.getStringWidth(contentEdit.getText()
				.toString());
		if (140 - size >= 0) {
			// 可以正常发送
			return true;
		} else {
			ToastUtil.showToast(getMainActivity(), "不能超过140个字");
		}
		return false;
	}


	/**
	 * 	
	 * 赞的头像
	 */
	public void refreshLikedUsers() {
		// A null list hides only the count; an empty list hides both the count and the avatar row.
		List<User> likeUsers = imageInfo.likeUsers;
		if (likeUsers == null) {
			likeCountView.setVisibility(View.GONE);
		} else if (likeUsers.size() > 0) {
			likedUsersLayout.setVisibility(View.VISIBLE);
			likeCountView.setVisibility(View.VISIBLE);
			likeCountView.setText("获得" + imageInfo.praiseNum + "次赞");
			
			int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.zan_head_verticalSpacing);
			int imageSize = getResources().getDimensionPixelSize(R.dimen.zan_headSize);
			
			int viewWidth = getMainActivity().getScreenWidth() - DensityUtil.dip2px(getMainActivity(), 20.0F);
			// Counts how many avatar-plus-spacing cells fit. For example, a 1080 px screen at
			// density 3 gives 1080 - 60 = 1020; with 90 px avatars and 10 px spacing that makes 10
			// cells, and the remainder of 20 is too small for an eleventh avatar.
			int maxCount = viewWidth / (imageSize + verticalSpacing);
			
			// A remainder at least one avatar wide still fits a last avatar that needs no trailing
			// spacing.
			if (viewWidth % (verticalSpacing + imageSize) >= imageSize) {
				maxCount += 1;
			}
			if (likeUsers.size() < maxCount) {
				maxCount = likeUsers.size();
			}
			// Existing avatar views are reused, and any beyond the new count are removed from the
			// end.
			while (likedUsersLayout.getChildCount() > maxCount) {
				likedUsersLayout.removeViewAt(likedUsersLayout.getChildCount() - 1);
			}
			
			int delay = 2000;
		
			for (int i = 0; i < maxCount; i++) {
				final User user = likeUsers.get(i);
				
				View child = likedUsersLayout.getChildAt(i);
				final CircularImageView imageView;
				if (child != null) {
					imageView = (CircularImageView) child;
				} else {
					imageView = (CircularImageView) inflater.inflate(R.layout.liked_user, null);
					imageView.setLayoutParams(new FlowLayout.LayoutParams(imageSize, imageSize));
					likedUsersLayout.addView(imageView);
				}

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), user.cacheKey));
				request.setSize(imageSize, imageSize);
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(user.headUrl);
				request.setDefaultImage(R.drawable.home_pinned_default_user_like);

				// Shows whatever bitmap is already cached at once, before the full load below.
				imageView.setImageBitmap(getMainActivity().getImageFetcher().getCachedBitmap(request));
				
				 // While active, the full loads are staggered at 2250 ms, 2500 ms and so on,
				 // because delay is increased before each post; otherwise they load at once.
				 if (active) {
					handler.postDelayed(new Runnable() {	
						@Override
						public void run() {
							displayOrDefer(imageView, request);
							
						}
					}, delay += 250);
				 } else {
					 if (getMainActivity() != null) {
						 displayOrDefer(imageView, request);
					 }
				 }

				imageView.setOnClickListener(new LikeAvatarClickListener(this, user));
			}

			// 查看全部赞
			likeCountView.setOnClickListener(new LikeAvatarMoreClickListener(this));
		} else {
			likeCountView.setVisibility(View.GONE);
			likedUsersLayout.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i("search ", this + "    isVisibleToUser():" + isVisibleToUser);
		if (isVisibleToUser) {
			// Runs before super, so getUserVisibleHint still returns the old value at this point;
			// flushPendingImages calls displayImage directly, so the deferral check does not
			// apply.
			flushPendingImages();
		} else {
			recycleImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Weak keys let discarded image views drop out; a second request for the same view replaces
	 * the first.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImageLoads = new WeakHashMap<RecyclingImageView, ImageRequest>();

	void displayOrDefer(RecyclingImageView imageView,
			final ImageRequest request) {
		// While the page is hidden, the request is parked instead of loaded, and it is replayed by
		// flushPendingImages.
		if (!getUserVisibleHint()) {
			pendingImageLoads.put(imageView, request);
			return;
		}
		if (request != null && imageView != null && getMainActivity() != null) {
			displayImage(imageView, request);
		}
	}

	/**
	 * Loads an image of the comment list or the recommended grid (posted by
	 * ImageDetailHomeFragment$36 and $5$1), waiting while the page is hidden.
	 */
	void addTagLabelView(RecyclingImageView imageView, ImageRequest request) {
		displayOrDefer(imageView, request);
	}

	private void flushPendingImages() {

		// Reloads the base class's images first, then replays every deferred request, and clears
		// the map only after the loop finishes.
		reloadImages();
		for (RecyclingImageView imageView : this.pendingImageLoads.keySet()) {
			displayImage(imageView, pendingImageLoads.get(imageView));
		}
		pendingImageLoads.clear();
	}

	/**
	 * update the content number while the user enter words
	 */
	final void updateWordCount() {
		final String text = contentEdit.getText().toString();
		final int size = MiscUtils.getStringWidth(text);
		// Remaining allowance out of 140; for example, a width of 150 shows "-10" in red.
		final int residue = 140 - size;
		if (residue == 140) {
			this.contentNumView.setText("140");
		} else {
			this.contentNumView.setText(String.valueOf(residue));
		}

		if (residue < 0) {
			this.contentNumView.setTextColor(Color.RED);
		} else if (residue >= 0 && residue <= 140) {
			this.contentNumView.setTextColor(getResources().getColor(
					R.color.maingray1));
		}
	}
}
