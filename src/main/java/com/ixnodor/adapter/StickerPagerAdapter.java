/*
 * Lays out stickers in a grid page, each cell a square image view whose size comes from the screen
 * width, with each sticker image loaded from its cache URL through the activity's image cache into
 * a local PNG file. The requested decode size and the cell size are computed separately on each
 * bind.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class StickerPagerAdapter extends ArrayAdapter<Sticker> {
	private AbstractActivity activity;
	private LayoutInflater inflater;

	public StickerPagerAdapter(AbstractActivity activity, int textViewResourceId, ArrayList<Sticker> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Sticker sticker = getItem(position);

		PagerHolder holder = null;

		// Screen width minus 98 dp, divided into four. With a 1080 px screen and 98 dp converting
		// to 294 px, this gives (1080 - 294) / 4 = 196.
		int itemSize = (activity.getScreenWidth() - DensityUtil.dip2px(activity, 98.0F)) / 4;
		// Keeps the sticker's aspect ratio: at itemSize 196, a 200x100 sticker gives 196*100/200 =
		// 98. The width must not be zero.
		int dstHeight = itemSize * sticker.height / sticker.width;

		if (convertView == null) {
			holder = new PagerHolder();
			convertView = inflater.inflate(R.layout.stickers_pager_item, parent, false);
			holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.sticker_view);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			// The cell is a third of the screen width minus 28 dp and square, with 2 dp on every
			// side. It is set only when the view is inflated, so recycled views keep it.
			params.width = (activity.getScreenWidth() - DensityUtil.dip2px(activity, 28.0F)) / 3;
			params.height = params.width;
			params.rightMargin = params.leftMargin = params.topMargin = params.bottomMargin = DensityUtil.dip2px(activity,
					2.0F);
			holder.imageView.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (PagerHolder) convertView.getTag();
		}

		// The file under the data directory named by the cache key is the local copy; the URL is
		// where the image is fetched from when that file is absent.
		ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), sticker.cacheKey));
		request.setCompressFormat(Bitmap.CompressFormat.PNG);
		request.setUrl(sticker.cacheUrl);
		request.setSize(itemSize, dstHeight);
		activity.getImageCache().loadImage(request, holder.imageView);
		return convertView;
	}

	class PagerHolder {
		private RecyclingImageView imageView;
	}
}
