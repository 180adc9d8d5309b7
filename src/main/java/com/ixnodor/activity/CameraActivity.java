/*
 * Hosts a single CameraFragment in the camera_main container and passes it the picture type from
 * the launching intent. initData deletes any existing cover image file, so an earlier cover file
 * does not remain. Back presses are consumed while an attached fragment reports isCacheEnabled
 * false; otherwise the base activity handles them.
 */
package com.ixnodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixnodor.R;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.fragment.BaseFragment2;
import com.ixnodor.view.fragment.CameraFragment;

import java.io.File;
import java.util.List;

public class CameraActivity extends AbstractActivity{

	@Override
	public int getContainerId(){
		return R.id.camera_main;
	}

	@Override
	public String getPageTitle(){
		return null;
	}

	@Override
	protected void initData(){
		File coverFile = StoragePaths.getCoverImageFile();
		if(coverFile.exists()){
			coverFile.delete();
		}
	}

	@Override
	protected void onBeforeInit(){
		
	}

	@Override
	protected void onAfterInit(){
		
	}

	@Override
	protected void initViews(){
		setContentView(R.layout.activity_camera);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent and is forwarded unchanged.
		int tplusType = intent.getIntExtra("tplus_pic_type", -1);
		CameraFragment fragment = new CameraFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tplus_pic_type", tplusType);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            for (int i = 0; i < list.size(); i++) {
                // Every attached fragment must be a BaseFragment2 or this cast throws; null slots
                // are skipped.
                BaseFragment2 frag = (BaseFragment2) list.get(i);
                if (frag != null) {
                    boolean isSwipeBack = frag.isCacheEnabled();
                    if (!isSwipeBack) {                            
                        // Consuming the key keeps the screen open.
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
