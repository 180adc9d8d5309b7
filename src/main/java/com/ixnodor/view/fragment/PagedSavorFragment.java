/*
 * Builds each next-page URL from the label's name and type, then advances pageNo.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.util.AppConstants;

public class PagedSavorFragment extends LabelDetailFragment {

	@Override
	public String nextPageUrl() {
		return String.format(AppConstants.ApiUrls.labelSearchTypeUrl(), labelBean.name,
				labelBean.type, pageNo++);
	}

}
