/*
 * Downloads each URL in a list to the local path at the same index, counts the files saved in a
 * modal progress dialog, and reports start and completion to an optional listener. The constructor
 * builds the dialog and wires two cancel routes back to this task. doInBackground delegates to
 * downloadAll, which writes each fetched byte array to disk, asks the media scanner to index it
 * and publishes the running count. updateProgress turns that count into the dialog message. Normal
 * completion goes through onDownloadDone and cancellation through finishDownload, and both dismiss
 * the dialog.
 */
package com.ixnodor.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.hike.libary.task.BaseAsyncTask;
import com.hike.libary.util.MediaScanUtil;
import com.ixnodor.util.ByteFileWriter;
import com.ixnodor.util.NetworkUtil;

import java.io.File;
import java.util.List;

public class DownloadTask extends BaseAsyncTask<Void, Integer, Integer> {

    private static final String TAG = DownloadTask.class.getSimpleName();
    protected Context context;
    /**
     * Created once, in the constructor. dismissProgress checks that it is showing before
     * dismissing it, so the cancel button and both end hooks can all call it.
     */
    private ProgressDialog progressDialog;
    protected List<String> urls;
    /**
     * Paired with urls by index: entry i is where the bytes from urls.get(i) are written.
     */
    private List<String> localPaths;
    protected DownloadListener listener;

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onCancelled(Integer count) {
        finishDownload(count);
    }

    @Override
    protected void onPostExecute(Integer count) {
        onDownloadDone(count);
    }

    public DownloadTask(Context context, List<String> urls, List<String> localPaths) {
        this.context = context;
        this.urls = urls;
        this.localPaths = localPaths;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setTitle("提示");
        this.progressDialog.setMessage("下载中...");
        // Neither the back key nor a tap outside closes the dialog, so the cancel button set below
        // is how the user stops the download; its listener cancels the task and dismisses the
        // dialog.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        this.progressDialog.setButton("取消" , new  DownloadCancelButtonListener(this));
    }



    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        public void onStart();
        public void onComplete(int count);
    }

    @Override
    protected void onPreExecute() {
        Log.i("WpDownload", "onPreExecute");
        // listener may be null. It has to be set with setListener before this hook runs, or
        // onStart is missed.
        if (listener!=null) {
            listener.onStart();
        }
        progressDialog.show();
        super.onPreExecute();
    }

    protected void updateProgress(Integer... values) {
        // values[0] is the count published by downloadAll, so after the third file is saved the
        // message shows 3. Failed downloads do not advance it.
        progressDialog.setMessage(String.format(
                "正在下载第 【%s】 张", values[0]));
        super.onProgressUpdate(values);
    }

    protected Integer downloadAll(Void... params) {
        Log.i("WpDownload", "doInBackground");
        int count = 0;
        // With no network the loop is skipped, and the task returns 0 without publishing any
        // progress.
        boolean isNetConnect =  NetworkUtil.isNetworkAvailable(this.context);
        if (isNetConnect) {
            for (int i = 0; i < urls.size(); i++) {
                // Stops at the shorter of urls and localPaths, so URLs that have no matching path
                // are ignored.
                if (i >= urls.size() || i >= localPaths.size()) {
                    break;
                }
                // Checked before each download, so a cancel takes effect between files. The task
                // then returns 0 rather than the number of files already written.
                if(this.isCancelled()){
                    return 0;
                }
                byte[] buffer = NetworkUtil.downloadBytes(urls.get(i));

                // A null buffer skips this index: no file is written and the count does not
                // change.
                if (buffer != null) {
                    File file = new File(localPaths.get(i));
                    ByteFileWriter.write(buffer, file.getAbsolutePath());
                    MediaScanUtil.scanFile(context, file);
                    // Pre-increment publishes the new total, so the first saved file reports 1.
                    publishProgress(++count);
                }
            }
        }

        return count;
    }


    protected void onDownloadDone(Integer count) {
        Log.i("WpDownload", "onPostExecute");
        super.onPostExecute(count);
        dismissProgress();
        if (listener!=null) {
            // count is the number of files written, and 0 if the network was unavailable.
            listener.onComplete(count);
        }
    }

    /**
     * Cancellation only closes the dialog; listener.onComplete is not called on this path.
     */
    protected void finishDownload(Integer count) {
        Log.i("WpDownload", "finish");
        super.onCancelled(count);
        dismissProgress();
    }

    void dismissProgress() {
        if ( progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected Integer doInBackground(Void... params) {
        return downloadAll(params);
    }

}
