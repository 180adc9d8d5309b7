/*
 * Opens the search page for one tag and records that tag in the label search history. The fragment
 * gets the tag and its name as arguments, is added over the main root container with slide
 * animations, and is then shown in a separate transaction.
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
import com.ixnodor.view.fragment.SearchTagFragment;

class DetailLabelClickListener implements View.OnClickListener {
    final DetailLabelAdapter owner;
    final Tag label;
    DetailLabelClickListener(DetailLabelAdapter owner, Tag label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        Fragment tnf = new SearchTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tplus_lablebean_key", label);
        bundle.putString("title_name", label.name);
        // The arguments are set before the fragment is handed to the activity, because a fragment
        // that is already active rejects setArguments.
        tnf.setArguments(bundle);
        owner.activity.addFragment(tnf, R.id.main_root,
                R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
        FragmentManager fm = owner.activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(tnf);
        ft.commit();

        // remember the chosen label in the search history
        LabHistoryDb labHistoryDb = new LabHistoryDb(owner.activity);
        // The database is opened only if it is not already open, and it is closed right after the
        // single insert.
        if (!labHistoryDb.isOpen()) {
            labHistoryDb.open();
        }
        labHistoryDb.insertEntry(label, 1);
        labHistoryDb.close();
    }
}
