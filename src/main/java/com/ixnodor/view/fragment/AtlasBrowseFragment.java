/*
 * Shows an atlas's images as a full-width swipeable pager with a dot indicator below it. show()
 * serializes the atlas into the arguments and onCreate reads it back. setupTexts requests the
 * image list for the cover ids, then fills the pager at once with the atlas's own covers; photos
 * handed in later through setPhotos take the same showPhotos path. Page 0 plays an entrance
 * animation when first built, and dismissBanner plays the matching exit; imageHeight, firstPage
 * and bannerLayout link the two.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Image;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.photoview.PhotoView;
import com.ixnodor.view.photoview.PhotoViewAttacher;
import com.ixnodor.view.photoview.PhotoViewPager;

import java.io.File;
import java.util.ArrayList;

public class AtlasBrowseFragment extends BaseFragment2
{

	/**
	 * Adds the fragment to the activity's main_root container; the atlas travels under the
	 * "HomeItemBean" key, which onCreate reads back, so both sides must use the same key.
	 */
	public static void show(AbstractActivity activity, Atlas bean)
	{
		AtlasBrowseFragment fragment = new AtlasBrowseFragment();
		Bundle args = new Bundle();
		args.putSerializable("HomeItemBean", bean);
		fragment.setArguments(args);
		activity.addFragment(fragment, R.id.main_root);
	}

	// Lets request handlers outside this class hand in the loaded photos.
	static void setPhotos(AtlasBrowseFragment fragment, ArrayList<Image> photos)
	{
		fragment.showPhotos(photos);
	}

	private LinearLayout dotContainer;
	View downloadButton;
	private ImageView[] dots = null;
	private Atlas homeItem;
	private PhotoPagerAdapter adapter;
	private int screenWidth;
	PhotoViewPager viewPager = null;
	ArrayList<Image> photos = new ArrayList<Image>();
	private int imageHeight = 0;
	private View bannerLayout;
	private PhotoView firstPage;

	@Override
	public AbstractFragmentActivity getAbstractActivity()
	{
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Precondition: the arguments hold an Atlas under this key, as show() puts it; setupTexts
		// dereferences homeItem without a null check.
		homeItem = (Atlas) getArguments().getSerializable("HomeItemBean");
	}

	@Override
	public void onDestroy()
	{
		// Flushes and then closes the activity's image loader cache as the fragment is destroyed.
		getMainActivity().getImageLoader().flushCache();
		this.getMainActivity().getImageLoader().closeCache();
		super.onDestroy();
	}

	@Override
	public HttpClient2 getHttpClient()
	{
		return getMainActivity().getClient();
	}

	/**
	 * The first call runs dismissBanner once and clears introPlayed, so later calls only return
	 * false; the result is false on every call.
	 */
	@Override
	public boolean isCacheEnabled()
	{
		if (introPlayed)
		{
			introPlayed = false;
			dismissBanner();
		}
		return false;
	}

	/**
	 * True until the first isCacheEnabled call has started the exit animation.
	 */
	private boolean introPlayed = true;

	/**
	 * Plays the exit animation. On page 0 it slides the banner up by the offset that centred the
	 * first image, reversing the entrance; on any other page it fades the banner out. Both
	 * animations last 200 ms, keep their end state and hand the fragment to their listener.
	 */
	final void dismissBanner()
	{
		if (viewPager.getCurrentItem() == 0)
		{
			// fully transparent white
			bannerLayout.setBackgroundColor(16777215);
			// firstPage is the view instantiateItem built for position 0; a fresh attacher and
			// update() refresh its zoom state before the slide.
			PhotoView imageView = firstPage;
			PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
			mAttacher.update();
			dotContainer.setVisibility(View.GONE);
			// Example: a banner 1000 px high and an image 400 px high give 500 - 200 = 300, so the
			// banner moves 300 px up; integer division drops odd halves.
			int destTranslateY = bannerLayout.getHeight() / 2 - imageHeight / 2;
			AnimationSet set = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -destTranslateY);
			set.addAnimation(translateAnimation);
			set.setDuration(200);
			set.setFillAfter(true);
			bannerLayout.startAnimation(set);
			translateAnimation.setAnimationListener(new FragmentAnimationListener(this));
		}
		else
		{
			bannerLayout.setBackgroundColor(16777215);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0);
			alphaAnimation.setDuration(200);
			alphaAnimation.setFillAfter(true);
			bannerLayout.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new PageAnimationListener(this));
		}
	}

	/**
	 * Offset the first page slides in from, computed in instantiateItem.
	 */
	private int translateY = 0;

	public MainActivity getMainActivity()
	{
		return ((MainActivity) getActivity());
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.atlas_browse, container, false);
	}

	@Override
	public void setupTexts()
	{
		// screenWidth must be set before the adapter exists, because instantiateItem sizes every
		// page from it.
		screenWidth = getMainActivity().getScreenWidth();
		// The request names the covers by id, e.g. "12,13". An empty coverKeys skips it.
		loadBanner(joinIds(homeItem.coverKeys));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(0);
		// Keeps one page on each side of the current one instantiated.
		viewPager.setOffscreenPageLimit(1);
		// This first call creates the adapter; any later showPhotos call only refreshes it.
		showPhotos(homeItem.coverKeys);
	}

	@Override
	protected void onViewInflated(View view)
	{
	}

	@Override
	public void bindClickListeners()
	{
		downloadButton.setOnClickListener(new CapturePhotoListener(this));
	}

	@Override
	public void initViews(View view)
	{
		// Each view found here is read later by setupTexts, showPhotos, dismissBanner or
		// bindClickListeners.
		viewPager = (PhotoViewPager) view.findViewById(R.id.autoScrollViewPager1);
		dotContainer = (LinearLayout) view.findViewById(R.id.vb);
		bannerLayout = view.findViewById(R.id.home_banner_layout);
		downloadButton = view.findViewById(R.id.downloadImg);
	}

	// Comma-separated ids of the given images.
	private static String joinIds(ArrayList<Image> images)
	{
		// Ids keep the list order and are joined with no trailing comma.
		ArrayList<String> ids = new ArrayList<String>();
		for (Image image : images)
		{
			ids.add(image.itemId);
		}
		return TextUtils.join(",", ids);
	}

	private void loadBanner(String ids)
	{
		if (!TextUtils.isEmpty(ids))
		{
			// The joined ids fill the format slot of the list URL; CityListHandler receives the
			// GET result together with this fragment.
			getMainActivity().getClient().get(getMainActivity(),String.format(AppConstants.ApiUrls.atlasImageListUrl(), ids), new CityListHandler(this));
		}
	}

	@Override
	public void onScrollStateChanged2(int scrollState)
	{
	}

	@Override
	public void onUserLeave()
	{

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event)
	{
		return false;
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		/**
		 * Each pass marks dots[position] focused and marks index i normal unless it is the
		 * selected one, so after the loop only the selected dot is focused. Precondition:
		 * showPhotos has built one dot per page.
		 */
		@Override
		public void onPageSelected(int position)
		{
			for (int i = 0; i < dots.length; i++)
			{
				dots[position].setBackgroundResource(R.drawable.dot_focused);
				if (position == i)
					continue;
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}

	}

	/**
	 * Rebuilds the dots from scratch, one 12x12 view with 8 px side margins per photo. A single
	 * photo gets no dot image, since resource 0 clears the background; otherwise the first dot
	 * starts focused to match page 0. An empty list leaves no dots and an empty pager.
	 */
	void showPhotos(ArrayList<Image> photos)
	{
		dots = new ImageView[photos.size()];
		dotContainer.removeAllViews();
		for (int i = 0; i < photos.size(); i++)
		{
			ImageView view = new ImageView(getMainActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
			layoutParams.setMargins(8, 0, 8, 0);
			view.setLayoutParams(layoutParams);
			dots[i] = view;
			if (photos.size() == 1)
			{
				dots[i].setBackgroundResource(0);
			}
			else
			{
				if (i == 0)
				{
					dots[i].setBackgroundResource(R.drawable.dot_focused);
				}
				else
				{
					dots[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
			dotContainer.addView(dots[i]);
		}
		// The field is replaced by reference and the adapter reads it, so it has to be set before
		// notifyDataSetChanged.
		this.photos = photos;
		// The adapter is created only once; later calls depend on getItemPosition returning
		// POSITION_NONE, so that every existing page is rebuilt.
		if (adapter == null)
		{
			adapter = new PhotoPagerAdapter();
			viewPager.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Pages are PhotoViews built on demand. The view itself is the page key, which
	 * isViewFromObject checks by identity and destroyItem removes. No page state is saved or
	 * restored.
	 */
	final class PhotoPagerAdapter extends PagerAdapter
	{
		// The outer fragment, for the page listeners (PhotoTapListener, FragmentAnimationListener2).
		final AtlasBrowseFragment fragment = AtlasBrowseFragment.this;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public int getCount()
		{
			return photos.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Marking every page as gone makes notifyDataSetChanged drop and rebuild all pages
			// instead of keeping ones built from the old list.
			return POSITION_NONE;
		}

		/**
		 * Adds a PhotoView at index 0 of the container and records page 0 as firstPage. If the
		 * fragment has no activity it returns the empty view. Otherwise it sizes the page to the
		 * screen width and a scaled height, then loads the image through a file in the data
		 * directory named by cacheKey.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			PhotoView photoView = new PhotoView(getActivity());
			((ViewGroup) container).addView(photoView, 0);
			if (position == 0)
			{
				firstPage = photoView;
			}
			if (getMainActivity() == null)
			{
				return photoView;
			}
			Image photoBean = photos.get(position);
			itemHeight = 0;
			// Keeps the aspect ratio. Example: an 800x600 image on a 1080 px screen gives 1080 /
			// 800 * 600 = 810; the float division keeps the ratio exact, and the cast truncates
			// the result.
			itemHeight = (int) (((float) screenWidth / photoBean.width) * photoBean.height);
			ImageRequest imageRequest = new ImageRequest(new File(StoragePaths.getDataDir(), photoBean.cacheKey));
			imageRequest.setSize(screenWidth, itemHeight);
			imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
			imageRequest.setUrl(photoBean.url);
			// addView above gave the view default layout params, and they are edited in place
			// here.
			ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
			layoutParams.width = screenWidth;
			layoutParams.height = itemHeight;
			photoView.setLayoutParams(layoutParams);
			loadImage(photoView, imageRequest);
			photoView.setOnPhotoTapListener(new PhotoTapListener(this));
			// The entrance plays only for page 0 while firstAnimate is set; the imageHeight
			// recorded here is what dismissBanner uses later to reverse the slide.
			if (position == 0 && firstAnimate)
			{
				imageHeight = itemHeight;
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
				alphaAnimation.setDuration(500);
				bannerLayout.startAnimation(alphaAnimation);
				// Example: with a 1000 px banner and a 400 px image the page starts 300 px lower,
				// centred, and slides up to 0 over 500 ms while the banner fades in.
				translateY = bannerLayout.getHeight() / 2 - itemHeight / 2;
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translateY, 0);
				translateAnimation.setDuration(500);
				photoView.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new FragmentAnimationListener2(this));
			}
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{

		}

	}

	/**
	 * Gates the entrance animation of page 0 in instantiateItem.
	 */
	boolean firstAnimate = true;
	private int itemHeight = 0;
	/**
	 * A single static callback shared by every instance; setCallback replaces it.
	 */
	static PhotoBrowseCallback listener;

	public interface PhotoBrowseCallback
	{

		void onBannerShow(boolean flag);

		void onBannerHide(boolean flag);
	}

	public static void setCallback(PhotoBrowseCallback callback)
	{
		listener = callback;
	}

}
