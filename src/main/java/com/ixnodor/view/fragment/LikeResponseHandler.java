/*
 * Handles the server reply to a like toggle on the image detail view. The body is parsed through
 * User.parseUserResponse. Success leaves the like state as it is once the attachment check passes,
 * while failure reverses imageInfo.liked and redraws praiseButton. onDismiss closes the activity's
 * progress indicator only while the fragment is attached.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.User;
import com.ixnodor.http.GenericHttpCallback;

import org.apache.http.Header;

class LikeResponseHandler extends GenericHttpCallback<User> {
        final ImageDetailFragment fragment;

        LikeResponseHandler(ImageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, User response) {
            onLikeLoaded(statusCode, headers, responseString, response);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, User response) {
            onLikeFailed(statusCode, headers, throwable, responseString, response);
        }

        @Override
        protected User parseResponse(String responseString) throws Throwable {
            return parseLike(responseString);
        }

        protected User parseLike(String responseString) throws Throwable {
            return User.parseUserResponse(responseString);
        }

        public void onLikeFailed(int statusCode, Header[] headers, Throwable throwable, String responseString, User errorResponse) {
            if(fragment.getMainActivity() == null) {
                return;
            }
            // Negating liked reverses the state, so true becomes false and false becomes true;
            // updateLikeState then redraws the button from it, with its third argument set to
            // true.
            fragment.imageInfo.liked = !fragment.imageInfo.liked;
            fragment.updateLikeState(fragment.imageInfo, fragment.praiseButton, true);
        }

        public void onLikeLoaded(int statusCode, Header[] headers, String responseString, User response) {
            if(fragment.getMainActivity() == null) {
                return;
            }
        }

        @Override
        public void onDismiss() {
            if(fragment.getMainActivity() == null) {
                return;
            }
            fragment.getMainActivity().dismissProgress();
            super.onDismiss();
        }
    }
