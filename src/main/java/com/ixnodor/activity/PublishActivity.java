/*
 * Shows ImageEditFragment full screen. It copies the launching intent's acitivityLabel, path,
 * optional activityType and optional custom_images into the fragment's arguments. navigateToLogin
 * replaces this screen with LoginActivity.
 */
package com.ixnodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixnodor.R;
import com.ixnodor.view.fragment.ImageEditFragment;

import java.util.ArrayList;

public class PublishActivity extends AbstractActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, ahead of any content the base class creates.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContainerId(){
		return R.id.takephone_main;
	}

	@Override
	public String getPageTitle(){
		return null;
	}

	@Override
	protected void initData(){

	}

	@Override
	protected void onBeforeInit(){

	}

	@Override
	protected void onAfterInit(){

	}

	@Override
	protected void initViews(){
		setContentView(R.layout.activity_takephone);
		// getExtras() must be non-null, so the intent needs at least one extra; absent keys become
		// empty strings.
		String callBackPath = getIntent().getExtras().getString("acitivityLabel","");
		String path = getIntent().getExtras().getString("path","");
		int activityType = getIntent().getIntExtra("activityType", -1);
		ArrayList<String> customImages = getIntent().getStringArrayListExtra("custom_images");
		ImageEditFragment fragment = new ImageEditFragment();
		Bundle bundle = new Bundle();
		bundle.putString("acitivityLabel", callBackPath);
		// -1 means the extra was absent, and the key is then left out of the arguments;
		// custom_images is likewise added only when non-empty.
		if(activityType!=-1){
			bundle.putInt("activityType", activityType);	
		}
		if(customImages!=null&&customImages.size()>0){
			bundle.putStringArrayList("custom_images", customImages);	
		}
		bundle.putString("path", path);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	public void navigateToLogin(){
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
	}
}
