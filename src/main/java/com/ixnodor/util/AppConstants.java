package com.ixnodor.util;

/**
 * App-wide constants. The server addresses live in util.ApiUrls; the names here hand on to it, so that
 * AppConstants.ApiUrls.x(), AppConstants.apiUrls.x() and AppConstants.x() all give the same address.
 * The storage folders live in util.StoragePaths.
 */
public class AppConstants {

    /** The same URL set as util.ApiUrls (its static methods are inherited). */
    public static class ApiUrls extends com.ixnodor.util.ApiUrls {
    }

    /** Instance form used by the upload and register tasks. */
    public static final ApiUrls apiUrls = new ApiUrls();

    /** The web version of the message page. */
    public static class MessageApi {
        /** token, sessionId */
        public static String messageUrl() {
            return com.ixnodor.util.ApiUrls.messageUrl();
        }
    }

    /** The same folders as util.StoragePaths. */
    public static class StoragePaths extends com.ixnodor.util.StoragePaths {
    }

    public static String iosDeclareUrl() {
        return com.ixnodor.util.ApiUrls.iosDeclareUrl();
    }

    public static String nicknameCheckUrl() {
        return com.ixnodor.util.ApiUrls.nicknameCheckUrl();
    }

    public static String phoneRegisterUrl() {
        return com.ixnodor.util.ApiUrls.phoneRegisterUrl();
    }

    public static String sendVerifyCodeUrl() {
        return com.ixnodor.util.ApiUrls.sendVerifyCodeUrl();
    }
}
