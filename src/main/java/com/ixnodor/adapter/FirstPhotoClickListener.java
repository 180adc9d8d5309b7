/*
 * Opens the detail screen for the first photo of a user's feed row. Fields of the first atlas, the
 * feed's user and its first cover are copied into a new Atlas, which goes to ImageDetailFragment
 * in a bundle with default position 0. SecondPhotoClickListener and ThirdPhotoClickListener do the
 * same for indexes 1 and 2.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.ImageDetailFragment;

class FirstPhotoClickListener implements View.OnClickListener {
    final SuperUserAdapter adapter;
    final UserFeed item;

    FirstPhotoClickListener(SuperUserAdapter superUserAdapter, UserFeed item) {
        this.adapter = superUserAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Atlas at = new Atlas();
        // With no atlases the tap does nothing; otherwise covers must also hold at least one
        // entry, because covers.get(0) is read without its own check.
        if (item.atlases.size() > 0) {
            EventLogger.onEvent(adapter.activity, "发现_照片_图片详情");
            at.user = item.user;
            at.content = item.atlases.get(0).content;
            at.commentNum = item.atlases.get(0).commentNum;
            at.itemId = item.atlases.get(0).itemId;
            at.praiseNum = item.atlases.get(0).praiseNum;
            at.location = item.atlases.get(0).location;
            at.imageNum = item.atlases.get(0).imageNum;
            at.shareNum = item.atlases.get(0).shareNum;
            at.coverKeys.add(item.covers.get(0));
            at.createDate = item.atlases.get(0).createDate;
            Bundle bundle = new Bundle();
            bundle.putSerializable("key2", at);
            // Matches the index of the tapped cell, while the Atlas itself carries only one cover
            // key.
            bundle.putInt("defaultposition", 0);
            ImageDetailFragment.show(adapter.activity, bundle);
        }
    }
}
