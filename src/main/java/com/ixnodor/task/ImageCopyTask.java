/*
 * Copies the content behind a Uri into a fixed file named temp.jpg in the app's image directory,
 * showing a spinner progress dialog while it runs. onPreExecute builds and shows the dialog and
 * wires the back key to cancel the task. doInBackground runs copyImage, which reports success as
 * true and an IOException as false. The copy itself streams from the content resolver into the
 * file through copyToTemp.
 */
package com.ixnodor.task;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.hike.libary.task.BaseAsyncTask;
import com.ixnodor.R;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCopyTask extends BaseAsyncTask<Void, Void, Boolean> {

    private final Context context;

    private final Uri imageUri;
    /**
     * Created in onPreExecute, not in the constructor, so it stays null until the task starts;
     * both dismiss paths check for null.
     */
    private ProgressDialog progressDialog;

    public ImageCopyTask(Context context, Uri imageUri) {
        super();
        this.context = context;
        this.imageUri = imageUri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(context.getString(R.string.loading_desc));

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is not cancelable, so the key listener added next is what reacts to the back
        // key, by cancelling the task.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new ImageCopyKeyListener(this));
        progressDialog.show();
    }

    @Override
    protected void onCancelled(Boolean result) {
        finishCopy(result);
    }

    protected void finishCopy(Boolean result) {
        // The dialog is dismissed here on cancellation, and in onResult on completion.
        super.onCancelled(result);
        if ( progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
        if ( progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Boolean copyImage(Void... params) {
        // Only an IOException turns the result to false; other exceptions are not caught here.
        boolean result = true;
        try {
            copyToTemp(imageUri);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return copyImage(params);

    }


    private void copyToTemp(Uri srcUri) throws IOException {

        // The name is fixed, so each copy overwrites the previous temp.jpg.
        String filePath = String.format("%s%s%s",
                StoragePaths.getImageDir().getAbsolutePath(), File.separator,
                "temp.jpg");

        ContentResolver resolver = context.getContentResolver();
        // Opened before the try, so if opening throws there is nothing to close.
        InputStream istream = resolver.openInputStream(srcUri);
        try {
            File file = new File(filePath);
            // FileOutputStream creates or truncates the file. The inner finally closes it even if
            // a read or write fails, and the outer finally then closes the input.
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len = 0;

                // Copies in chunks of up to 1024 bytes until read no longer returns a positive
                // length.
                while ((len = istream.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
            } finally {
                os.close();
            }
        } finally {
            if (istream != null) {
                istream.close();
            }
        }
    }

}
