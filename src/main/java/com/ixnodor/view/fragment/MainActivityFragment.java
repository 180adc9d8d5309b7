/*
 * Base for fragments hosted by MainActivity: getMainActivity casts the attached activity and
 * getHostActivity returns it, so calling either from a fragment in any other activity throws
 * ClassCastException. onDestroyView and onResume only call the parent.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.activity.MainActivity;

public abstract class MainActivityFragment
        extends BaseFragment2
{

    @Override
    public AbstractFragmentActivity getHostActivity()
    {
        MainActivity mainactivity = getMainActivity();
        return mainactivity;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
    }

    public void onResume()
    {
        super.onResume();
    }

    public MainActivity getMainActivity()
    {
        return (MainActivity)getActivity();
    }
}
