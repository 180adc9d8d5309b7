/*
 * Handler step that fills the mood tiles after MoodListHandler has appended tags and sent message
 * 0. For each index up to the smaller of nine and the tag count, it sets the tile label. When the
 * tag has atlas images, it also requests the first one for the tile image and puts the matching
 * mood icon to the left of the label.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.model.Tag;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.ui.MoodLayoutView;

import java.io.File;

class MoodHandler extends Handler {
    final MoodFragment fragment;

    MoodHandler(MoodFragment moodfragment) {
        fragment = moodfragment;
    }

    @Override
    public void handleMessage(Message message) {
         // Only message 0 is handled; any other what value is ignored.
         if (message.what == 0) {
            int i = 0;
             do {
                // Stops at nine tiles or at the number of loaded tags, whichever comes first. With
                // 5 tags, tiles 5 to 8 keep their empty text and image.
                if (i >= 9 || i >= fragment.moods.size())
                    return;
                fragment.moodViews.get(i).getTextView().setText(fragment.moods.get(i).name);
                if (fragment.moods.get(i).atlasImages != null && fragment.moods.get(i).atlasImages.size() > 0) {
                    // The request points at a file in the data directory named by the first atlas
                    // image's cacheKey, also carries that image's url, and is sized to the tag's
                    // width and height.
                    File file = new File(StoragePaths.getDataDir(), fragment.moods.get(i).atlasImages.get(0).cacheKey);
                    ImageRequest imagerequest = new ImageRequest(file);
                    imagerequest.setSize(fragment.moods.get(i).width, fragment.moods.get(i).height);
                    imagerequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    imagerequest.setPlaceholder(R.drawable.tplus_default);
                    imagerequest.setUrl(fragment.moods.get(i).atlasImages.get(0).url);
                    fragment.displayImage(imagerequest, fragment.moodViews.get(i).getImageView());
                    Drawable drawable = fragment.context.getResources().getDrawable(fragment.moodDrawables[i]);
                    // setCompoundDrawables draws nothing useful without bounds, so the icon is
                    // given its minimum width and height. Tags without atlas images get no icon.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    fragment.moodViews.get(i).getTextView().setCompoundDrawables(drawable, null, null, null);
                }
                i++;
             } while (true);
        }
        
    }
}
