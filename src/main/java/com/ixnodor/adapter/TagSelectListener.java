/*
 * Decides where a tap on a tag drawn over a feed image leads. It matches the tapped image tag to
 * the item's tag list by name. It then uses the tag type and the matched tag's brand flag to open
 * an affiliate link, the tag search page or the tag detail page; the two pages are added over the
 * main root container.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.ImageTag;
import com.ixnodor.model.Tag;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.LabelDetailFragment;
import com.ixnodor.view.fragment.SearchTagFragment;
import com.ixnodor.view.ui.TplusShowTabelsView;

class TagSelectListener implements TplusShowTabelsView.OnTabClickListener {
    final HomeFeedAdapter owner;
    final Atlas model;

    TagSelectListener(HomeFeedAdapter owner, Atlas model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onTabClick(ImageTag tag) {
        EventLogger.onEvent(owner.activity, "图片列表图片标签");
        Tag tmpBean = null;
        Bundle bundle = new Bundle();
        // The loop does not stop at a match, so with duplicate names the last matching tag wins;
        // with no match, the tap does nothing.
        for (Tag label : model.labels) {
            if (label.name.equals(tag.name)) {
                tmpBean = label;
            }
        }
        if (tmpBean != null) {
            Fragment tnf;
            switch (tag.type) {
                // Type 2 opens its affiliate value as a link and returns only when that value is
                // neither empty nor the literal text null.
                case 2:
                    if (!TextUtils.isEmpty(tag.affiliate) && !tag.affiliate.equals("null")) {
                        owner.activity.openLink(tag.affiliate);
                        return;
                    }
                    // without a link the tag is handled like a plain one
                case 0:
                    // Example: type 0 with brand 0 opens SearchTagFragment with the tag and its
                    // title; type 0 with any other brand value, or any type other than 0 and 2,
                    // reaches LabelDetailFragment with only the tag.
                    if (tmpBean.brand == 0) {
                        tnf = new SearchTagFragment();
                        bundle.putSerializable("tplus_lablebean_key", tmpBean);
                        bundle.putString("title_name", tmpBean.name);
                        break;
                    }
                    // brand tags open the detail page
                default:
                    tnf = new LabelDetailFragment();
                    bundle.putSerializable("tplus_lablebean_key", tmpBean);
                    break;
            }
            // tnf is always set here, because every case either assigns it before a break or
            // returns.
            tnf.setArguments(bundle);
            owner.activity.addFragment(tnf, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
        }
    }
}
