/*
 * Records the female choice on the shared User bean and moves registration to the location step,
 * passing the bean under the "bean" key and adding the new fragment into login_main.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;

class FemaleClickListener4 implements View.OnClickListener {
    final RegSexFragment2 fragment;

    FemaleClickListener4(RegSexFragment2 regSexFragment) {
        fragment = regSexFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        fragment.bean.sex = "female";
        bundle.putSerializable("bean", fragment.bean);
        RegLocationFragment fragmet = new RegLocationFragment();
        fragmet.setArguments(bundle);
        fragment.getLoginActivity().addFragment(fragmet, R.id.login_main);
    }

}
