/*
 * Response handler for the mood label request. parseResponse turns the body into Tag objects
 * through Tag.parseResponseList, and the callbacks cast their object to a list. A non-empty result
 * is appended to the fragment's moods, and message 0 is posted so MoodHandler fills the tiles. An
 * empty or null result and a failure both show the same error toast.
 */
package com.ixnodor.view.fragment;

import android.os.Message;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;
import com.ixnodor.util.ToastUtil;

class MoodListHandler extends JsonResponseHandler {
    final MoodFragment fragment;

    MoodListHandler(MoodFragment moodfragment) {
        fragment = moodfragment;
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleSuccess(i, aheader, s, (List<Tag>) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (List<Tag>) obj);
    }

    @Override
    protected Object parseResponse(String s)
    throws Throwable {
        return parseMoods(s);
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, List<Tag> list) {
        // A null activity means the fragment is detached, so no toast is attempted with its
        // context.
        if (fragment.getMainActivity() == null)
            return;
        ToastUtil.showToast(fragment.context, "\u6570\u636E\u52A0\u8F7D\u5931\u8D25\uFF01");
    }

    public void handleSuccess(int i, Header aheader[], String s, List<Tag> list) {
        if (fragment.getMainActivity() == null)
            return;
        if (list != null && list.size() > 0) {
            // The tags are appended before the message is sent, so MoodHandler finds them in moods
            // when it runs.
            fragment.moods.addAll(list);
            Message message = fragment.handler.obtainMessage();
            message.what = 0;
            fragment.handler.sendMessage(message);
        } else {
            ToastUtil.showToast(fragment.context, "\u6570\u636E\u52A0\u8F7D\u5931\u8D25\uFF01");
        }
    }

    protected List<Tag> parseMoods(String s)
    throws Throwable {
        return Tag.parseResponseList(s);
    }
}
