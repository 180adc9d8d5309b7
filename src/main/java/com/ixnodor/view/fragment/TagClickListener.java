package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnodor.R;
import com.ixnodor.model.ImageTag;
import com.ixnodor.model.Tag;
import com.ixnodor.view.ui.TplusShowTabelsView;

/**
 * Opens the page of a label shown on the detail picture, as the feed's label taps do: a person
 * label with a user opens that user; a plain label opens its photos; others open the label page.
 */
class TagClickListener implements TplusShowTabelsView.OnTabClickListener {
    final ImageDetailFragment fragment;

    TagClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(ImageTag labelBean) {
        Tag findBean = null;
        if (fragment.imageInfo.labels != null) {
            for (Tag bean : fragment.imageInfo.labels) {
                if (bean.name.equals(labelBean.name)) {
                    findBean = bean;
                }
            }
        }
        if (findBean == null) {
            return;
        }
        if (labelBean.type == 2 && !TextUtils.isEmpty(labelBean.affiliate)
                && !labelBean.affiliate.equals("null")) {
            fragment.getMainActivity().requestUserById(labelBean.affiliate);
            return;
        }
        Fragment detail;
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", findBean);
        if ((labelBean.type == 0 || labelBean.type == 2) && 0 == findBean.brand) {
            detail = new SearchTagFragment();
            bundle.putString("title_name", findBean.name);
        } else {
            detail = new LabelDetailFragment();
        }
        detail.setArguments(bundle);
        fragment.getMainActivity().addFragment(detail, R.id.main_root, R.anim.push_left_in,
                R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}
