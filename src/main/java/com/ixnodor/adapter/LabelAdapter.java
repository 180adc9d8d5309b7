/*
 * Binds a list of users to rows that show a nickname and a circular avatar, keeping each row's
 * views in a holder stored in the view tag. Avatars are fetched through an ImageRequest backed by
 * a file under the app data directory, named by the user's cache key. When a LabelImageListener is
 * set, it loads the avatar in place of the activity's image loader.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.util.List;

/**
 * 标签列表的adapter
 * 
 * 
 */
public class LabelAdapter extends ArrayAdapter<User> {

	private int layoutRes;
	private LabelImageListener listener;

	public void setListener(LabelImageListener listener) {
		this.listener = listener;
	}

	private AbstractActivity activity;

	public LabelAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		// The context must be an AbstractActivity, or this cast throws ClassCastException; the
		// activity supplies density conversion and the fallback image loader.
		activity = (AbstractActivity) context;
		layoutRes = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		if (convertView == null) {
			// On a row's first use the layout is inflated and the holder is cached in its tag, so
			// later binds of the same view skip findViewById.
			convertView = View.inflate(getContext(), layoutRes, null);
			holder = new LabelHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		final User user = getItem(position);
		holder.titleView.setText(user.nickname);

		// The avatar edge is 48dp in pixels, used for both width and height; at density 2 that is
		// 96px.
		int DEFAULT_AVATAR_SIZE = DensityUtil
				.dipToPx(activity, 48.0F);
		String cacheKey = user.cacheKey;
		String imageUrl = user.headUrl;
		ImageRequest req = new ImageRequest(new File(StoragePaths.getDataDir(),
				cacheKey));
		req.setSize(DEFAULT_AVATAR_SIZE, DEFAULT_AVATAR_SIZE);
		req.setCompressFormat(Bitmap.CompressFormat.JPEG);
		req.setUrl(imageUrl);
		req.setDefaultResId(R.drawable.default_user_icon);
		// The listener is read on every bind, so setting it later affects only rows bound
		// afterwards.
		if (listener != null) {
			listener.loadImage(req, holder.avatarView);
		}else{
			activity.getImageLoader().loadImage(req, holder.avatarView);
		}
		return convertView;
	}

	class LabelHolder {
		TextView titleView;
		CircularImageView avatarView;

		public LabelHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.label_text);
			avatarView = (CircularImageView) view.findViewById(R.id.label_img);
		}
	}

	public interface LabelImageListener {
		void loadImage(ImageRequest req, RecyclingImageView imageView);
	}
}
