/*
 * Opens the detail screen for the tapped brand entry inside the main activity's root container.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.R;
import com.ixnodor.model.Tag;

/**
 * 品牌组单击事件
 */
 class ItemClickListener implements AdapterView.OnItemClickListener {

    final BrandLabFragment fragment;

    ItemClickListener(BrandLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into brands because the adapter wraps that same list;
        // putSerializable below requires Tag to be Serializable.
        Tag feedBean = fragment.brands.get(position);

        LabelDetailFragment detailFragment = new LabelDetailFragment();
        Bundle params = new Bundle();
        params.putSerializable("tplus_lablebean_key", feedBean);
        detailFragment.setArguments(params);
        fragment.getMainActivity().addFragment(detailFragment, R.id.main_root);
    }
}
