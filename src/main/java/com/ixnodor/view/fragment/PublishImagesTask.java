/*
 * Runs the image-set upload started by HomePagerFragment and reports the outcome. On finishing,
 * deliverResult cancels in-progress notification 0 and branches on the CoverResponse. A success
 * with code 20000 broadcasts the first cover with the share flags and shows success notification
 * 1, cancelled after three seconds. A failed response, or code 20002, opens LoginActivity in a new
 * task. A null response broadcasts the fragment's error intent and shows a toast and failure
 * notification 1.
 */
package com.ixnodor.view.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.CoverResponse;
import com.ixnodor.model.ImageInfo;
import com.ixnodor.task.PostUploadTask;
import com.ixnodor.util.ToastUtil;

import java.util.ArrayList;

class PublishImagesTask
        extends PostUploadTask
{
    final HomePagerFragment homeFragment;
    final NotificationManager notificationManager;
    /**
     * Share choices passed on to the publish broadcast under the key isShare.
     */
    final boolean shareFlags[];

    PublishImagesTask(HomePagerFragment homePagerFragment, ArrayList paths, String title, String content, ArrayList extraTags, String optionNames[], int optionIds[], String optionValues[], String summary, String source, String category, 
            NotificationManager manager, boolean flags[])
    {
        // The superclass holds the upload inputs; this class keeps only what deliverResult needs
        // afterwards.
        super(paths, title, content, extraTags, optionNames, optionIds, optionValues, summary, source, category);
        homeFragment = homePagerFragment;
        notificationManager = manager;
        shareFlags = flags;
    }

    @Override
    protected void deliverResult(CoverResponse response)
    {
        super.deliverResult(response);
        notificationManager.cancel(0);
        if(response != null)
        {
            // A successful response with any code other than 20000 or 20002 does nothing further.
            if(response.isSuccess() && response.code != 20002)
            {
                if(response.code == 20000)
                {
                    // Only the first cover key is broadcast; an empty list skips the broadcast but
                    // still shows the success notification.
                    if(response.coverKeys != null && response.coverKeys.size() > 0)
                    {
                        ImageInfo imageinfo = response.coverKeys.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putBooleanArray("isShare", shareFlags);
                        bundle.putSerializable("publish_bean", imageinfo);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setAction("com.ixnodor.publish.fresh.action");
                        TplusApplication.getInstance().sendBroadcast(intent);
                    }
                    Notification notification = HomePagerFragment.access$3600(homeFragment, R.drawable.upload_succesed, "\u56fe\u96c6\u4e0a\u4f20\u6210\u529f", "\u4e0a\u4f20\u6210\u529f");
                    notificationManager.notify(1, notification);
                    // The cancel runs on the main looper after 3000 ms, whatever state the
                    // fragment is in by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run()
                        {
                            notificationManager.cancel(1);
                        }
                    }, 3000L);
                }
            } else
            {
                Intent intent1 = new Intent();
                intent1.setClass(TplusApplication.getInstance(), LoginActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TplusApplication.getInstance().startActivity(intent1);
            }
        } else
        {
            // Reads publishErrorIntent from the fragment, which startUploadTask sets before it
            // creates this task.
            TplusApplication.getInstance().sendBroadcast(homeFragment.publishErrorIntent);
            ToastUtil.showToast(homeFragment.getMainActivity(), "\u4e0a\u4f20\u5931\u8d25 ");
            Notification notification1 = HomePagerFragment.access$3600(homeFragment, R.drawable.upload_failed, "\u56fe\u96c6\u4e0a\u4f20\u5931\u8d25", "\u4e0a\u4f20\u5931\u8d25");
            notificationManager.notify(1, notification1);
        }
    }

    @Override
    protected void onPostExecute(CoverResponse result)
    {
        deliverResult(result);
    }
}
