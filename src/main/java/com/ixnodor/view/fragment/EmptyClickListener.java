/*
 * A click listener bound to a FavUserFragment whose onClick does nothing, so taps on its view are
 * taken without any effect.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class EmptyClickListener
        implements android.view.View.OnClickListener
{
    final FavUserFragment fragment;

    EmptyClickListener(FavUserFragment favUserFragment)
    {
        super();
        fragment = favUserFragment;
    }

    public void onClick(View view)
    {
    }
}
