/*
 * Item-click handler for the search field's dropdown. Its body is empty, so a selection gets only
 * the AutoCompleteTextView's own completion handling.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

/*
* 搜索框下拉项的点击监听
* */
class SearchUserItemClickListener implements AdapterView.OnItemClickListener {

    final SearchUserFragment2 fragment;

    SearchUserItemClickListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
