/*
 * When a comment's avatar is tapped, logs an event and opens the user center for that comment's
 * author.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.Comment;
import com.ixnodor.model.User;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.UserCenterFragment;

class AvatarClickListener2 implements View.OnClickListener {
final CommentAdapter2 adapter;
final Comment item;

AvatarClickListener2(CommentAdapter2 adapter, Comment item) {
    this.adapter = adapter;
    this.item = item;
}

@Override
public void onClick(View v) {
    EventLogger.onEvent(adapter.activity,
            "图片列表评论用户");
    Bundle bundle = new Bundle();
    // The User is built fresh from the comment, so only id, avatar URL, cache key and nickname are
    // set, and it travels as a Serializable under "bundle_key".
    User user = new User();
    user.itemId = item.userId;
    user.headUrl = item.headUrl;
    user.cacheKey = item.cacheKey;
    user.nickname = item.nickname;
    bundle.putSerializable("bundle_key", user);
    UserCenterFragment.show(adapter.activity,
            bundle);
}
}
