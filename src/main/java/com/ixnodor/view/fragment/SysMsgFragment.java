/*
 * Lists system messages in pages and sends a tapped message to the screen it points at. initViews
 * sets up the title bar and the refresh layout. bindListeners wires load-more, item clicks and
 * back. initData creates the message list and adapter and starts the first load. Paging uses page
 * and the list view's tag, which SysMsgListHandler sets to "false" after an empty page. The item
 * listener stores the tapped message in selectedMessage, and openLabelPage reads it from there.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.ImageCallback;
import com.ixnodor.adapter.SystemMsgAdapter;
import com.ixnodor.model.SystemMessage;
import com.ixnodor.model.Tag;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SysMsgFragment extends BaseFragment2 implements ImageCallback{
	private ImageView titleLeft; 
	private TextView titleText;
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	/**
	 * Created in initData, so loadMessages and the list handlers rely on initData having run
	 * first.
	 */
	List<SystemMessage> messages;
	SystemMsgAdapter adapter;
	/**
	 * Set by SysMsgItemClickListener on each tap. openLabelPage builds its Tag from it.
	 */
	SystemMessage selectedMessage;
	
	/**
	 * Next page to request. It starts at 1 and is post-incremented when the URL is built.
	 */
	protected int page=1;

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onScrollStateChanged2(int state) {
		
	}

	@Override
	public void onUserLeave() {
		
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	protected void onBindView(View rootView) {
	
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View rootView) {
		    titleLeft=(ImageView) rootView.findViewById(R.id.title_left);
	        titleLeft.setImageResource(R.drawable.top_back_iv);
	        titleText=(TextView) rootView.findViewById(R.id.title_txt);
	        listView=(ListView) rootView.findViewById(R.id.sys_msg_lv);
	    	refreshLayout =  (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
		    refreshLayout.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
			refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
			refreshLayout.setLoadNoFull(false);
			titleText.setText("系统消息");
			
			EventLogger.logEvent(getActivity(), "消息_消息_系统消息列表");

	}

	@Override
	public void bindListeners() {
		refreshLayout.setOnLoadListener(new SysMsgLoadMoreListener(this));
		listView.setOnItemClickListener(new SysMsgItemClickListener(this));
		titleLeft.setOnClickListener(new SysMsgBackClickListener(this));
	}

	@Override
	public void initData() {
		messages=new ArrayList<SystemMessage>();
		adapter=new SystemMsgAdapter(getMainActivity(),R.layout.fg_msg_sys,messages,this);
		this.listView.setAdapter(adapter);
		// The spinner is shown by hand for the first load and is cleared by
		// SysMsgListHandler.onFinish.
		this.refreshLayout.setRefreshing(true);
		loadMessages(true);
		
	}

	@Override
	public HttpClient2 getHttpClient()
	{return getMainActivity().getHttpClient(); }
	public MainActivity getMainActivity(){
	return (MainActivity)getActivity();
	};
 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		return inflater.inflate(R.layout.sys_msg_list, container, false);
	}

	@Override
	public String getTitleText() {

		return null;
	}

 

	void loadMessages(boolean refresh) {
		// without a logged-in user the list is only emptied
		if(getMainActivity().getUserManager().getCurrentUser()==null){
	    	messages.clear();
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);
			return;
		}
		// A refresh restarts at page 1 and allows load-more again by resetting the tag to "true".
		if(refresh){
			page=1;
			listView.setTag("true");
		}

		// Example: after a refresh the request is for page 1 and page becomes 2. A failed
		// load-more later steps it back to retry the same page.
		String url=String.format(ApiUrls.systemMessageListUrl(),page++);
		getHttpClient().get(getMainActivity(),url,new SysMsgListHandler( this,refresh));
	}
	
	
	@Override
	public void bind(ImageRequest request, RecyclingImageView target) {
		getMainActivity().getImageFetcher().loadImage(request, target);
		cacheImage(target, request);
	}
	
	/**
	 * Opens a label detail page built directly from the selected message's fields, with no network
	 * request. The type comes from the message's jumpType.
	 */
	void openLabelPage(int type) {
		final Tag tag=new Tag();
		tag.content=selectedMessage.content;
		tag.itemId = selectedMessage.jump;
		tag.type = type;
		tag.name = selectedMessage.title;
		tag.imgUrl = selectedMessage.aImgUrl;
		tag.width = selectedMessage.aWidth;
		tag.height = selectedMessage.aHeight;
		tag.cacheKey=selectedMessage.aImg;  
		LabelDetailFragment f=new LabelDetailFragment();
		Bundle data=new Bundle();
		data.putSerializable("tplus_lablebean_key", tag);
		f.setArguments(data);
		getMainActivity().showFragment(f, R.id.main_root);
	}
	
	/**
	 * Fetches the label by id and leaves it to LabelRequestHandler to open SearchTagFragment with
	 * the result. openLabelPage, by contrast, needs no request.
	 */
	public void loadLabel(String id){
		final String api=String.format(ApiUrls.labelGetUrl(),id);
		getHttpClient().get(getMainActivity(), api,new LabelRequestHandler(this));
	}

 
}
