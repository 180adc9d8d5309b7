/*
 * Logs a camera event chosen by label type, then opens CameraActivity for a result. The reply
 * arrives in LabelDetailFragment.onActivityResult under request code 1.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnodor.activity.CameraActivity;
import com.ixnodor.util.EventLogger;

class CameraClickListener2 implements View.OnClickListener {
   final LabelDetailFragment owner;

   CameraClickListener2(LabelDetailFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if(this.owner.labelBean != null) {
         // Types 0, 1, 3 and 4 each log their own event. Type 2 and any other type log nothing but
         // still open the camera.
         switch(this.owner.labelBean.type) {
         case 0:
            EventLogger.onEvent(this.owner.getActivity(), "品牌详情_拍照");
            break;
         case 1:
            EventLogger.onEvent(this.owner.getActivity(), "地点详情_拍照");
            break;
         case 3:
            EventLogger.onEvent(this.owner.getActivity(), "心情详情_拍照");
            break;
         case 4:
            EventLogger.onEvent(this.owner.getActivity(), "活动详情_拍照");
            break;
         default:
            break;
         }
      }

      Intent intent = new Intent();
      intent.setClass(this.owner.getMainActivity(), CameraActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("tplus_pic_type", 1);
      intent.putExtras(bundle);
	   // Started through the fragment so the result reaches the fragment's onActivityResult.
	   owner.startActivityForResult(intent, 1);
   }
}
