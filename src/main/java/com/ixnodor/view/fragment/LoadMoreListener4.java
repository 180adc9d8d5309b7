/*
 * When the user asks to load more in FavUserFragment, stops the loading indicator if the list tag
 * is "false", which is set once a page came back empty, and otherwise requests the next favourites
 * page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener4
        implements SwipeRefreshLayout.OnLoadListener
{
    final FavUserFragment fragment;

    LoadMoreListener4(FavUserFragment favUserFragment)
    {
        super();
        fragment = favUserFragment;
    }

    @Override
    public void onLoad()
    {
        if(fragment.listView.getTag() != null && fragment.listView.getTag().equals("false"))
            fragment.refreshLayout.setLoading(false);
        else
            fragment.loadFavPage();
    }
}
