/*
 * Handles the reply to the label fetch that SysMsgFragment.loadLabel starts. The body is parsed
 * into a Tag, and on success a SearchTagFragment is pushed with that Tag and its name as
 * arguments. A loading indicator is shown on start and hidden on finish. The generic Object
 * callbacks are cast and forwarded to Tag-typed methods, so parseResponse has to return a Tag.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.Tag;

import org.apache.http.Header;

class LabelRequestHandler extends JsonResponseHandler {
    final SysMsgFragment fragment;

	LabelRequestHandler(SysMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,Object data) {
		onFailureTag(statusCode, headers, throwable, errorResponse,(Tag) data);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		onSuccessTag(statusCode, headers, rawJsonResponse,(Tag) response);
	}

	@Override
	protected Object parseResponse(String rawJsonData) throws Throwable {
		return parseLabel(rawJsonData);
	}
	
	@Override
	public void onStart() {
		fragment.getMainActivity().showLoading();
		super.onStart();
	}

	@Override
	public void onFinish() {
		// The activity may be gone by the time the request finishes, so the hide is skipped when
		// getMainActivity returns null.
		if(fragment.getMainActivity()!=null) fragment.getMainActivity().hideLoading();
		super.onFinish();
	}

	public void onSuccessTag(int arg0,Header[] arg1,String arg2,Tag label){
		// A detached fragment or a null parse result leaves the screen unchanged.
		if(fragment.getMainActivity()==null||label==null) return ;
		final SearchTagFragment f=new SearchTagFragment();
		Bundle data=new Bundle();
		data.putSerializable("tplus_lablebean_key", label);
		data.putString("title_name", label.name);
		f.setArguments(data);
		fragment.getMainActivity().showFragmentWithAnim(f, R.id.main_root,R.anim.push_left_in,R.anim.push_left_out,R.anim.in_righttoleft, R.anim.out_lefttoright);
		
	}
	public void onFailureTag(int arg0, Header[] arg1, Throwable arg2,
			String arg3, Tag arg4) {
		if(fragment.getMainActivity()==null)return;	
		
	}

	protected Tag parseLabel(String rawJsonData) throws Throwable {
		Tag myLabel = new Tag();
		myLabel.fillFromResponse(rawJsonData);
		return myLabel;
	}

}
