/*
 * Launch screen that shows StartSplashFragment in start_main. It initialises EventLogger in
 * onCreate, reports resume and pause to it, and returns the download directory from getCacheDir.
 */
package com.ixnodor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.fragment.StartSplashFragment;

import java.io.File;

public class StartActivity extends AbstractFragmentActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.init((Context)this);
    }
    
	 @Override
	protected void onResume(){
		super.onResume();
		EventLogger.onResume(this); 
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		EventLogger.onPause(this);
	}
	
	@Override
	public int getContainerId(){
		return R.id.start_main;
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
		setContentView(R.layout.activity_start);
		showFragment(new StartSplashFragment());
	}
	
    // 启动页屏蔽所有按键
    @Override  
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // super is never called, so no key, back included, gets the default activity handling.
        return false;
    }
	
	@Override
	public File getCacheDir(){
		// Every caller asking this activity for its cache directory receives the download
		// directory from StoragePaths.
		return StoragePaths.getDownloadDir();
	}
}
