package com.ixnodor.util.api;

import com.ixnodor.util.ApiUrls;

/**
 * URL names used by the big-image upload list; they hand on to util.ApiUrls.
 */
public class UrlBuilder {

    /** userId, page, size */
    public static String getUserUploadUrl() {
        return ApiUrls.userUploadUrl();
    }
}
