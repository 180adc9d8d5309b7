/*
 * Uploads a new avatar file and applies the server's reply to the profile screen. onPostExecute
 * casts the task result to StatusResult and passes it to deliverResult. deliverResult runs the
 * parent's handling first, then stops if the fragment has left its activity. A null result shows a
 * failure toast. A result with code 20000 copies the new cacheKey and headUrl into the owner's
 * userProfile, saves that user through the activity's user data manager and shows a success toast.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;

import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.StatusResult;
import com.ixnodor.task.UploadAvatarTask;
import com.ixnodor.util.ToastUtil;

class AvatarUploadTask extends UploadAvatarTask {
    final EditProfileFragment owner;

    AvatarUploadTask(EditProfileFragment owner, String filePath, String token,
                     AbstractActivity hostActivity, ProgressDialog progressDialog) {
        super(filePath, token, hostActivity, progressDialog);
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast assumes the task's result is always a StatusResult or null.
        deliverResult((StatusResult) result);
    }

    @Override
    protected void deliverResult(StatusResult result) {
        super.deliverResult(result);
        // A detached fragment has no activity to show toasts in or to save the user through, so
        // nothing more is done.
        if (owner.getMainActivity() == null) {
            return;
        }
        if (result == null) {
            ToastUtil.showToast(owner.getMainActivity(), "服务请求失败！");
            return;
        }
        if (result.code == 20000) {
            owner.userProfile.cacheKey = result.cacheKey;
            owner.userProfile.headUrl = result.headUrl;
            owner.getMainActivity().getUserDataManager().updateUser(owner.userProfile);
            ToastUtil.showToast(owner.getMainActivity(), "头像修改成功！");
        }
    }
}
