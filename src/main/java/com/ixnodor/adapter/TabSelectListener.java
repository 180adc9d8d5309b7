/*
 * Matches the tapped image tag by name against the feed's labels and opens a fragment for the
 * match inside R.id.main_root. A type 2 tag with an affiliate opens that user instead. Nothing
 * happens when no label name matches.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.ImageTag;
import com.ixnodor.model.Tag;
import com.ixnodor.view.fragment.LabelDetailFragment;
import com.ixnodor.view.fragment.SearchTagFragment;
import com.ixnodor.view.ui.TplusShowTabelsView;

class TabSelectListener implements TplusShowTabelsView.OnTabClickListener {
    final UserCenterAdapter owner;
    final Atlas item;

    TabSelectListener(UserCenterAdapter userCenterAdapter, Atlas atlas) {
        this.owner = userCenterAdapter;
        this.item = atlas;
    }

    @Override
    public void onTabClick(ImageTag labelBean) {
        Tag findBean = null;
        Fragment detailFrg;
        Bundle b = new Bundle();
        // The loop does not stop at a match, so with duplicate names the last matching label wins.
        for (Tag bean : item.labels) {
            if (bean.name.equals(labelBean.name)) {
                findBean = bean;
            }
        }
        if (findBean != null) {
            switch (labelBean.type) {
                case 2:
                    // An affiliate with the text "null" counts as none, the same as an empty one.
                    if (!TextUtils.isEmpty(labelBean.affiliate) && !labelBean.affiliate.equals("null")) {
                        owner.activity.requestUserById(labelBean.affiliate);
                        return;
                    }
                    // without an affiliate the tag is opened like type 0
                case 0:
                    // Example: a type 0 tag whose label has brand 1 falls through to default and
                    // opens LabelDetailFragment with no title argument.
                    if (0 == findBean.brand) {
                        detailFrg = new SearchTagFragment();
                        b.putSerializable("tplus_lablebean_key", findBean);
                        b.putString("title_name", findBean.name);
                        break;
                    }
                // Reached by any type other than 0 or 2, and by fall-through from case 0 when
                // brand is nonzero.
                default:
                    detailFrg = new LabelDetailFragment();
                    b.putSerializable("tplus_lablebean_key", findBean);
                    break;
            }
            detailFrg.setArguments(b);
            owner.activity.addFragment(detailFrg, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
        }

    }

}
