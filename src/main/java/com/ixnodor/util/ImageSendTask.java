/*
 * Runs as an AsyncTask: doInBackground decodes and shrinks the first path and writes it as a JPEG
 * of quality 85, named by the current time, into StoragePaths.getImageDir(), returning that path
 * or null. onPostExecute, on the main thread, builds an image message from the SDK's login user to
 * target, attaches the current user's nickname as JSON extra data, sends it, then calls
 * page.addMessage and page.onMessageSent. A null path or a finishing page gives a failure toast
 * instead.
 */
package com.ixnodor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;
import com.ixnodor.activity.ChatPage;
import com.ixnodor.activity.TplusApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends a picked image to the chat target: the image is scaled down (long edge at most 1024 px) into
 * the image folder in the background, then sent as an image message and added to the chat.
 */
public class ImageSendTask extends AsyncTask<String, Void, String> {

    private static final int MAX_EDGE = 1024;

    private final ChatPage page;
    private final GotyeChatTarget target;

    public ImageSendTask(ChatPage page, GotyeChatTarget target) {
        this.page = page;
        this.target = target;
    }

    @Override
    protected String doInBackground(String... paths) {
        if (paths == null || paths.length == 0 || paths[0] == null) {
            return null;
        }
        String path = paths[0];
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size until the long edge is at most twice MAX_EDGE; for a 5000x3000
        // picture sample goes to 2, then 4 (5000/4 = 1250), so about 1250x750 pixels are decoded.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE * 2) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The exact resize then brings that 1250 long edge down to 1024: scale 0.8192 gives
        // 1024x614.
        if (longEdge > MAX_EDGE) {
            float scale = (float) MAX_EDGE / longEdge;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap, so the source is recycled only when a
            // new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(StoragePaths.getImageDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after compress on every way out of the try, so the bitmap's memory is released
            // whether writing succeeded or not.
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String imagePath) {
        if (imagePath == null || page.isFinishing()) {
            ToastUtil.showToast(page, "图片发送失败");
            return;
        }
        GotyeAPI api = GotyeAPI.getInstance();
        GotyeMessage message = GotyeMessage.createImageMessage(api.getLoginUser(), target, imagePath);
        if (TplusApplication.getInstance().getCurrentUser() != null) {
            String extra = String.format("{\"nickname\":\"%s\"}",
                    TplusApplication.getInstance().getCurrentUser().nickname);
            message.putExtraData(extra.getBytes());
        }
        api.sendMessage(message);
        page.addMessage(message);
        page.onMessageSent(message);
    }
}
