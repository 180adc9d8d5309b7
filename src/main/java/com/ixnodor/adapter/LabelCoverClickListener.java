/*
 * Opens the search page for a tag picked from the cover list and records that tag in the label
 * search history. Unlike DetailLabelClickListener, it first hides the keyboard and replaces the
 * fragment in the main root container instead of adding it. It then shows the fragment in a second
 * transaction.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.cache.LabHistoryDb;
import com.ixnodor.model.Tag;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.view.fragment.SearchTagFragment;

class LabelCoverClickListener implements View.OnClickListener {
    final LabelCoverAdapter owner;
    final Tag label;
    LabelCoverClickListener(LabelCoverAdapter owner, Tag label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the page changes, so it does not stay up over the new
        // page.
        KeyboardUtils.hideKeyboard(owner.activity);
        Fragment tnf = new SearchTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", label);
        bundle.putString("title_name", label.name);
        tnf.setArguments(bundle);
        // Replacing, rather than adding, removes what was in the main root container before the
        // search page goes in.
        owner.activity.replaceFragment(tnf, R.id.main_root,
                R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
        FragmentManager fm = owner.activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(tnf);
        ft.commit();

        // remember the chosen label in the search history
        LabHistoryDb labHistoryDb = new LabHistoryDb(owner.activity);
        // The database is opened only if needed and is closed after the single insert.
        if (!labHistoryDb.isOpen()) {
            labHistoryDb.open();
        }
        labHistoryDb.insertEntry(label, 1);
        labHistoryDb.close();
    }
}
