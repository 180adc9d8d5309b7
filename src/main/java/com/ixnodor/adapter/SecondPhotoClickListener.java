/*
 * Opens the detail screen for the second photo of a user's feed row, the same way as
 * FirstPhotoClickListener but for index 1. Fields of the second atlas, the feed's user and the
 * second cover are copied into a new Atlas, which is passed to ImageDetailFragment with default
 * position 1.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.ImageDetailFragment;

class SecondPhotoClickListener implements View.OnClickListener {

    final SuperUserAdapter adapter;
    final UserFeed item;

    SecondPhotoClickListener(SuperUserAdapter superUserAdapter, UserFeed item) {
        this.adapter = superUserAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Atlas at = new Atlas();
        // Needs at least two atlases, otherwise the tap does nothing; covers must then hold at
        // least two entries too, because covers.get(1) is read without its own check.
        if (item.atlases.size() > 1) {
            EventLogger.onEvent(adapter.activity, "发现_照片_图片详情");
            at.user = item.user;
            at.content = item.atlases.get(1).content;
            at.commentNum = item.atlases.get(1).commentNum;
            at.itemId = item.atlases.get(1).itemId;
            at.praiseNum = item.atlases.get(1).praiseNum;
            at.location = item.atlases.get(1).location;
            at.imageNum = item.atlases.get(1).imageNum;
            at.shareNum = item.atlases.get(1).shareNum;
            at.coverKeys.add(item.covers.get(1));
            at.createDate = item.atlases.get(1).createDate;
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("key2", at);
            // Matches the index of the tapped cell, while the Atlas itself carries only one cover
            // key.
            bundle2.putInt("defaultposition", 1);
            ImageDetailFragment.show(adapter.activity, bundle2);
        }
    }
}
