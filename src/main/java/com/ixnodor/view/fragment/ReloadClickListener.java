/*
 * Click listener for FavUserFragment that reloads the host MainActivity and then, if the fragment
 * has a callback, tells it to reload too.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ReloadClickListener
        implements android.view.View.OnClickListener
{
    final FavUserFragment fragment;

    ReloadClickListener(FavUserFragment favUserFragment)
    {
        super();
        fragment = favUserFragment;
    }

    public void onClick(View view)
    {
        fragment.getMainActivity().reload();
        if(fragment.callback != null)
            fragment.callback.onReload();
    }
}
