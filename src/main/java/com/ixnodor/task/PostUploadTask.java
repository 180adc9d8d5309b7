/*
 * Sends a post. The selected images are packed into one zip, with any wider than 720 pixels scaled
 * down first, and the zip goes out in a multipart POST together with text, label, mention, sticker
 * and link fields. The server's reply is parsed into a CoverResponse. doInBackground delegates to
 * uploadPost, and the other hooks only forward to the base class. Any exception, including a
 * cancellation noticed while zipping, is caught and gives a null result.
 */
package com.ixnodor.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.model.ImageSize;
import com.hike.libary.task.BaseAsyncTask;
import com.hike.libary.util.FileUtil;
import com.hike.libary.util.HashUtil;
import com.hike.libary.util.ImageUtil;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.CoverResponse;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostUploadTask extends BaseAsyncTask<Void, Void, CoverResponse> {

    /**
     * If null, no images are added to the zip.
     */
    private final ArrayList<String> filePaths;

    private final String content;
    private final String remark;
    private final ArrayList<String> stickerIds;
    private final String atIndex;
    private final String[] labelNames;
    private final int[] labelTypes;
    private final String[] atUsers;


    private String linkUrls;

    private String urlTags;

    public PostUploadTask(ArrayList<String > filePaths,
                          String content,
                          String remark,
                          ArrayList<String > stickerIds,
                          String[] labelNames,
                          int[] labelTypes,
                          String[] atUsers,
                          String atIndex,
                          String linkUrls,
                          String urlTags) {
        this.filePaths = filePaths;
        this.content = content;
        this.labelNames = labelNames;
        this.remark = remark;
        this.stickerIds = stickerIds;
        this.labelTypes = labelTypes;
        this.atUsers = atUsers;
        this.atIndex = atIndex;
        this.linkUrls = linkUrls;
        this.urlTags = urlTags;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(CoverResponse cover) {
        finishCancelled(cover);
    }

    protected void finishCancelled(CoverResponse cover) {
        super.onCancelled(cover);
    }


    @Override
    protected void onPostExecute(CoverResponse cover) {
        deliverResult(cover);
    }

    protected void deliverResult(CoverResponse cover) {
        super.onPostExecute(cover);
    }

    protected CoverResponse uploadPost(Void... params) {
        CoverResponse cover = null;
        try {

            // The zip always has the same name in the photo directory. Any file left from an
            // earlier upload is deleted and recreated empty.
            File zipFile = new File(StoragePaths.getPhotoDir(), "upload.zip");
            if(zipFile.exists()){
                zipFile.delete();
            }
            zipFile.createNewFile();

            ZipOutputStream outputZipStream = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
            if(filePaths != null){
                for (int i = 0;i<filePaths.size();i++){
                    // Checked before each image. On cancel the partial zip is deleted and the
                    // thrown InterruptedException is caught at the end of the method, so the task
                    // returns null.
                    if(this.isCancelled()){
                        zipFile.delete();
                        throw new InterruptedException();
                    }
                    File file = new File(filePaths.get(i));
                    // The cover image keeps its own file name as its entry name. Every other image
                    // gets a name built by hashing its file name plus the current time, with its
                    // extension kept, so a.png becomes a hash followed by .png.
                    if(file.getAbsolutePath()
                           .equals(StoragePaths.getCoverImageFile().getAbsolutePath())){
                        addFileToZip(outputZipStream,file,file.getName());
                    }else{
                        addFileToZip(outputZipStream,file,
                                String.format("%s.%s",HashUtil.hash(
                                         String.format("%s%s",file.getName(), System.currentTimeMillis())),
                                                        FileUtil.getExtension(file.getAbsolutePath())));
                    }
                }
            }
            } finally {
                outputZipStream.close();
            }


            HttpClient httpClient = new DefaultHttpClient();
            // A new client and request are made for each call. The entity is attached before parts
            // are added, but it is the same object, so every part added below goes out with the
            // request.
            HttpPost httpPost = new HttpPost(new URI(AppConstants.apiUrls.atlasAddUrl()));
            MultipartEntity multipartEntity = new MultipartEntity();
            httpPost.setEntity(multipartEntity);

            FileBody uploadFile = new FileBody(zipFile);

            // Text values are URL-encoded before being wrapped. content is left out when null,
            // while remark, labelTypes and labelNames send an empty part instead.
            if (content != null) {
                multipartEntity.addPart("content", new StringBody(URLEncoder.encode(content)));
            }
            if (remark != null) {
                multipartEntity.addPart("remark", new StringBody(URLEncoder.encode(remark)));
            }else{
                multipartEntity.addPart("remark", new StringBody(""));
            }
            if (labelTypes != null) {
                // The part name repeats, so the server receives one labelTypes value per array
                // element, in array order.
                for (int type :labelTypes) {
                    multipartEntity.addPart("labelTypes", new StringBody(URLEncoder.encode(String.valueOf(type))));
                }
            }else{
                multipartEntity.addPart("labelTypes", new StringBody(""));
            }
            if (labelNames != null) {
                for (String labelId :labelNames) {
                    multipartEntity.addPart("labelNames", new StringBody(URLEncoder.encode(labelId)));
                }
            }else{
                multipartEntity.addPart("labelNames", new StringBody(""));
            }

            // Each mention is sent as a repeated at part; a null array sends none.
            if (atUsers != null) {
                for (String atUser : atUsers) {
                    multipartEntity.addPart("at", new StringBody(URLEncoder.encode(atUser)));
                }
            }

            if (!TextUtils.isEmpty(atIndex)) {
                multipartEntity.addPart("atIndex", new StringBody(URLEncoder.encode(atIndex)));
            }

            if (stickerIds != null) {
                for (String stickerId :stickerIds) {
                    // Sticker ids are added as given, without URL encoding.
                    multipartEntity.addPart("stickerIds", new StringBody(stickerId));
                }
            }

            // linkUrls and urlTags are sent only when they are non-empty.
            if(!TextUtils.isEmpty(linkUrls)){
                multipartEntity.addPart("linkUrls", new StringBody(URLEncoder.encode(linkUrls)));
            }

            if(!TextUtils.isEmpty(urlTags)){
                multipartEntity.addPart("urlTags", new StringBody(URLEncoder.encode(urlTags)));
            }

            // The zip file is added last, under imageFiles.
            multipartEntity.addPart("imageFiles", uploadFile);

            // Every header in the application-wide HTTP config is copied onto this request.
            for(Map.Entry<String, String> entry : TplusApplication.getInstance().getHttpConfig().getHeaders().entrySet()){
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }

            // the user's token is not written to the log, only whether it is present
            Log.i(PostUploadTask.class.getSimpleName(), String.format("ucode =  %s   ",
                    TplusApplication.getInstance().getCurrentUser().token != null ? "***" : null));

            // A network or HTTP failure throws here and is caught below, leaving cover null.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();

            String result = EntityUtils.toString(resEntity);
            // If parsing throws, the catch also leaves cover null.
            cover = CoverResponse.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cover;
    }




    /**
     * Writes one image into the zip under the given name. An image wider than 720 pixels is
     * decoded at width 720, with its height scaled by the same ratio and its rotation passed to
     * the decoder. It is then saved as JPEG at quality 90 to a file in the image directory named
     * by the current time, and that copy is what gets zipped.
     */
    public void addFileToZip(ZipOutputStream zipOutputStream, File file, String name) throws Exception {
        File imageFile = file;
        int boundWidth = 720;
        // compress large image to bound size
        ImageSize imageSize = ImageUtil.getImageSize(TplusApplication.getInstance(),new ImageRequest(file));
        if(imageSize.getWidth()>boundWidth){

            float ratio = 1.0f * boundWidth / imageSize.getWidth();
            int bound_width = boundWidth;
            // The cast truncates: for a 1000x751 image the ratio is 0.72, so the height becomes
            // 540.72 and then 540.
            int bound_height = (int) (imageSize.getHeight() * ratio);

            int rotation = ImageUtil.getRotation(imageFile);
            Bitmap boundBmp = ImageUtil.decodeBitmap(TplusApplication.getInstance(), imageFile, rotation, bound_width, bound_height,
                    true);
                File dest = StoragePaths.getImageDir();
                // If the image directory is null, the original unscaled file is zipped.
                if (dest != null) {
                    String filePath = String.format("%s%s%s.jpg", dest.getAbsolutePath(), File.separator,
                            System.currentTimeMillis());

                    ImageUtil.saveBitmap(boundBmp, 90, filePath);
                    imageFile = new File(filePath);
                }

        }
        // Copied byte by byte into the entry just opened. The entry is left open here; the next
        // putNextEntry or closing the zip stream closes it.
        FileInputStream accessory = new FileInputStream(imageFile);
        zipOutputStream.putNextEntry(new ZipEntry(name));

        int temp = 0;
        while((temp = accessory.read()) != -1){
            zipOutputStream.write(temp);
        }

        accessory.close();
    }
    @Override
    protected CoverResponse doInBackground(Void... params) {
        return uploadPost(params);
    }


}
