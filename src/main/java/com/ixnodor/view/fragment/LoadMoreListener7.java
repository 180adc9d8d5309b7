package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener7 implements SwipeRefreshLayout.OnLoadListener {

        final MUserUploadSmallFragment owner;

        LoadMoreListener7(MUserUploadSmallFragment owner) {
            this.owner = owner;
        }

        /**
         * If a delete has emptied the list, the grid is tagged "false" and only the loading
         * indicator is cleared; otherwise the next page is requested.
         */
        @Override
        public void onLoad() {
            // 判断是否清空了
            if (owner.gridView.getTag() != null
                    && owner.gridView.getTag().equals("false")) {
                owner.refreshLayout.setLoading(false);

            } else {
                owner.loadData(false);
            }
        }

    }
