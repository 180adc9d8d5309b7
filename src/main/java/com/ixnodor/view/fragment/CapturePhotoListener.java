/*
 * Saves the photo currently shown in AtlasBrowseFragment's pager into the export directory. The
 * download button is disabled at the start, and every exit that starts no download turns it back
 * on. When a download starts, this listener and the target file are handed to an
 * ImageDownloadHandler, and the button stays disabled here.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Image;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class CapturePhotoListener implements View.OnClickListener {

    final AtlasBrowseFragment fragment;
    
    CapturePhotoListener(AtlasBrowseFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        
        // Disabling first stops repeated taps from starting parallel downloads.
        fragment.downloadButton.setEnabled(false);

        if(fragment.viewPager == null || fragment.viewPager.getAdapter() == null){
            fragment.downloadButton.setEnabled(true);
            return;
        }
       
        int currentPosition = fragment.viewPager.getCurrentItem();
        // Guards against a pager position past the end of photos, e.g. position 3 when only 3
        // photos are loaded.
        if(fragment.photos.size() > currentPosition){
            
            Image image  = fragment.photos.get(currentPosition);
            // The name follows TPLUS_yyyyMMdd_HHmmss.jpg, so two saves within the same second
            // target the same file.
            String fileName = "TPLUS_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";
            File saveIntoFile = new File(StoragePaths.getExportDir(), fileName);
            String url = image.url;
            
            fragment.getHttpClient().get(fragment.context,url,  new ImageDownloadHandler(CapturePhotoListener.this, saveIntoFile));
            
        }else{
            fragment.downloadButton.setEnabled(true);
        }
    }
}
