/*
 * Opens the detail screen for the third photo of a user's feed row, the same way as
 * FirstPhotoClickListener but for index 2. Fields of the third atlas, the feed's user and the
 * third cover are copied into a new Atlas, which is passed to ImageDetailFragment with default
 * position 2.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.ImageDetailFragment;

class ThirdPhotoClickListener implements View.OnClickListener {
    final SuperUserAdapter adapter;
    final UserFeed item;

    ThirdPhotoClickListener(SuperUserAdapter superUserAdapter, UserFeed item) {
        this.adapter = superUserAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Atlas at = new Atlas();
        // Needs at least three atlases, otherwise the tap does nothing; covers must then hold at
        // least three entries too, because covers.get(2) is read without its own check.
        if (item.atlases.size() > 2) {
            EventLogger.onEvent(adapter.activity, "发现_照片_图片详情");
            at.user = item.user;
            at.content = item.atlases.get(2).content;
            at.commentNum = item.atlases.get(2).commentNum;
            at.itemId = item.atlases.get(2).itemId;
            at.praiseNum = item.atlases.get(2).praiseNum;
            at.location = item.atlases.get(2).location;
            at.imageNum = item.atlases.get(2).imageNum;
            at.shareNum = item.atlases.get(2).shareNum;
            at.coverKeys.add(item.covers.get(2));
            at.createDate = item.atlases.get(2).createDate;
            Bundle bundle3 = new Bundle();
            bundle3.putSerializable("key2", at);
            // Matches the index of the tapped cell, while the Atlas itself carries only one cover
            // key.
            bundle3.putInt("defaultposition", 2);
            ImageDetailFragment.show(adapter.activity, bundle3);
        }
    }
}
