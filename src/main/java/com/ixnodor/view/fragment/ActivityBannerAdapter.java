/*
 * Builds the four pages of the activity banner pager: the first three show a Tag from items with
 * its image and content text, and the last is a fixed "more" page. Every page is sized from the
 * first Tag's aspect ratio and gets a BannerItemClickListener carrying its position, which decides
 * where a tap leads. items is read by index and must hold Tag objects.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.List;

class ActivityBannerAdapter extends PagerAdapter {
    final SearchLabFragment fragment;
    final List items;

    ActivityBannerAdapter(SearchLabFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the inflated views themselves, because instantiateItem returns the same view
        // it adds to the container.
        return arg0 == arg1;
    }

    // 添加4个dot，有个更多按钮
    @Override
    public int getCount() {
        // Positions 0 to 2 read items, and position 3 is the "more" page.
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Banner width is the screen width less 16dp; e.g. a 1080px screen at density 3 gives 1080
        // − 48 = 1032px.
        int bannerWidth = fragment.getMainActivity().getScreenWidth() - DensityUtil.dip2px(fragment.getMainActivity(), 16.0F);
        float ratio = (float) bannerWidth / ((Tag) items.get(0)).width;// 保持宽高比
        // Height scales the first Tag's height by the same ratio, e.g. a 516×200 tag gives ratio
        // 2.0 and height 400, so every page shares one size.
        int bannerHeight = (int) (((Tag) items.get(0)).height * ratio);


        View viewLayout = fragment.layoutInflater.inflate(R.layout.fg_search_piazza_header_view_item, container, false);
        RecyclingImageView index01 = (RecyclingImageView) viewLayout.findViewById(R.id.act_imageview);
        TextView act_content = (TextView) viewLayout.findViewById(R.id.act_content);
        // With a count of 4, position 3 is the only one above 2, and it gets a bundled image and
        // fixed text.
        if (position > 2) {
            index01.setImageResource(R.drawable.tplus_act_more_tips);
            act_content.setText("点击查看更多精彩活动");
        } else {
            // The image is cached in the data directory under the Tag's cacheKey, with imgUrl as
            // its source, decoded at the banner size and stored as JPEG.
            ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), ((Tag) items.get(position)).cacheKey));
            request.setSize(bannerWidth, bannerHeight);
            request.setDefaultImage(R.drawable.tplus_default_rectangular);
            request.setCompressFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(((Tag) items.get(position)).imgUrl);
            fragment.displayImage(request, index01);

            act_content.setText(((Tag) items.get(position)).content);
        }
        container.addView(viewLayout);
        // The listener gets the same position, so it applies the same "above 2" split as this
        // method.
        viewLayout.setOnClickListener(new BannerItemClickListener(this, position));
        return viewLayout;
    }
}
