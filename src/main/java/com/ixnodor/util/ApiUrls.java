package com.ixnodor.util;

/**
 * Every server address the app calls. Each one is built on a single base address, which is a setting:
 * the system property "ixnodor.server" (default http://127.0.0.1:8080). Methods return the address, or a
 * String.format pattern where the callers fill in the values (the comment names them in order).
 * AppConstants.ApiUrls, AppConstants.apiUrls, AppConstants' own URL methods, AppConstants.MessageApi and
 * util.api.UrlBuilder all hand on to this class. The table of paths is kept in notes/urls.md.
 */
public class ApiUrls {

    public static final String SERVER_PROPERTY = "ixnodor.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /** The base address, read each time so a changed setting takes effect at once. No trailing slash. */
    public static String base() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (server == null || server.length() == 0) {
            server = DEFAULT_SERVER;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    private static String url(String path) {
        return base() + path;
    }

    /** Older splash sync. */
    public static class Server {
        /** package name */
        public static final String MUSIC_PAGE_LIST_URL = url("/startpage/list?package=%s");
    }

    // ---- account ----
    public static String loginUrl() { return url("/user/login"); }
    public static String registerUrl() { return url("/user/register"); }
    public static String phoneRegisterUrl() { return url("/user/phoneRegister"); }
    public static String thirdRegisterUrl() { return url("/user/thirdRegister"); }
    public static String sendVerifyCodeUrl() { return url("/user/sendVerifyCode"); }
    public static String resetPasswordUrl() { return url("/user/resetPassword"); }
    public static String nicknameCheckUrl() { return url("/user/nicknameCheck"); }
    public static String completeUserInfoUrl() { return url("/user/completeInfo"); }
    public static String infoUrl() { return url("/user/info"); }
    public static String updateHeadUrl() { return url("/user/updateHead"); }
    public static String updatePlaceUrl() { return url("/user/updatePlace"); }
    public static String updateNicknameUrl() { return url("/user/updateNickname"); }
    public static String updateContentUrl() { return url("/user/updateContent"); }
    public static String updateSexUrl() { return url("/user/updateSex"); }
    public static String userStatisticsUrl() { return url("/user/statistics"); }
    public static String userPullUrl() { return url("/user/pull"); }
    public static String bindingUrl() { return url("/binding/add"); }
    public static String bindingCancelUrl() { return url("/binding/cancel"); }
    public static String bindingListUrl() { return url("/binding/list"); }
    public static String sinaCallbackUrl() { return url("/sina/callback"); }
    /** appid, secret, code, grant_type */
    public static String weixinAccessTokenUrl() { return url("/weixin/accessToken?appid=%s&secret=%s&code=%s&grant_type=%s"); }
    /** access_token, openid */
    public static String weixinUserInfoUrl() { return url("/weixin/userInfo?access_token=%s&openid=%s"); }
    public static String iosDeclareUrl() { return url("/static/declare.html"); }

    // ---- interests ----
    public static String interestCateListUrl() { return url("/interest/list"); }
    public static String addInterestCateRelUrl() { return url("/interest/add"); }
    public static String isBindingInterestCateUrl() { return url("/interest/isBinding"); }

    // ---- users, follow ----
    public static String attentionAddUrl() { return url("/attention/add"); }
    public static String attentionCancelUrl() { return url("/attention/cancel"); }
    /** userId, page */
    public static String attentionListUrl() { return url("/attention/list?userId=%s&page=%s"); }
    /** userId, page */
    public static String followerListUrl() { return url("/follower/list?userId=%s&page=%s"); }
    public static String recommendUserListUrl() { return url("/user/recommend"); }
    public static String searchUserUrl() { return url("/user/search"); }
    /** name, page */
    public static String searchUserPageUrl() { return url("/user/searchPage?name=%s&page=%s"); }
    /** page, size */
    public static String masterUserListUrl() { return url("/user/master?page=%s&size=%s"); }
    /** labelId, page, size */
    public static String labelUsersUrl() { return url("/label/users?labelId=%s&page=%s&size=%s"); }

    // ---- atlas (photo posts) ----
    public static String atlasAddUrl() { return url("/atlas/add"); }
    public static String atlasDeleteUrl() { return url("/atlas/delete"); }
    /** callers add "?id=" + id, or an id param */
    public static String atlasGetUrl() { return url("/atlas/get"); }
    /** ids (comma separated) */
    public static String atlasImageListUrl() { return url("/atlas/images?ids=%s"); }
    /** labelId, page */
    public static String atlasLabelListUrl() { return url("/atlas/label?labelId=%s&page=%s"); }
    /** userId, page */
    public static String atlasPraiseUrl() { return url("/atlas/praised?userId=%s&page=%s"); }
    /** atlasId */
    public static String atlasRecUrl() { return url("/atlas/recommend?id=%s"); }
    /** userId, page, size */
    public static String atlasUserListUrl() { return url("/atlas/user?userId=%s&page=%s&size=%s"); }
    /** atlasId */
    public static String atlasViewUrl() { return url("/atlas/view?id=%s"); }
    /** atlasId, page, size */
    public static String atlasCommentListUrl() { return url("/comment/list?atlasId=%s&page=%s&size=%s"); }
    public static String commentAddUrl() { return url("/comment/add"); }
    /** page */
    public static String attentionAtlasListUrl() { return url("/atlas/attention?page=%s"); }
    public static String homeUrl() { return url("/atlas/home"); }
    /** page */
    public static String interestCateUrl() { return url("/atlas/interest?page=%s"); }
    /** page, type, size */
    public static String homeListWithLimitUrl() { return url("/atlas/list?page=%s&type=%s&size=%s"); }
    /** page */
    public static String friendNewsListUrl() { return url("/friend/news?page=%s"); }
    public static String praiseAddUrl() { return url("/praise/add"); }
    public static String praiseCancelUrl() { return url("/praise/cancel"); }
    /** atlasId, page */
    public static String praiseUserListUrl() { return url("/praise/users?atlasId=%s&page=%s"); }
    public static String shareRecordUrl() { return url("/share/record"); }
    /** the share page; callers append the cover key */
    public static String shareTemplateUrl() { return url("/share/"); }
    /** userId, page, size */
    public static String userUploadUrl() { return url("/atlas/upload?userId=%s&page=%s&size=%s"); }

    // ---- labels ----
    public static String allLabelListUrl() { return url("/label/all"); }
    /** page, type */
    public static String labelListUrl() { return url("/label/list?page=%s&type=%s"); }
    /** type, page, size */
    public static String labelListUrlForType() { return url("/label/type?type=%s&page=%s&size=%s"); }
    /** type, page, size */
    public static String labelListUrlPaged() { return url("/label/paged?type=%s&page=%s&size=%s"); }
    /** type, page, size */
    public static String typedLabelListUrl() { return url("/label/typed?type=%s&page=%s&size=%s"); }
    /** page, size */
    public static String brandLabelListUrl() { return url("/label/brand?page=%s&size=%s"); }
    /** name, type, page */
    public static String labelSearchTypeUrl() { return url("/label/searchType?name=%s&type=%s&page=%s"); }
    public static String labelSearchUrl() { return url("/label/search"); }
    /** id or name */
    public static String labelGetUrl() { return url("/label/get?name=%s"); }
    /** userId, page, size */
    public static String userLabelListUrl() { return url("/label/user?userId=%s&page=%s&size=%s"); }
    /** "lng,lat" */
    public static String lbsListUrl() { return url("/lbs/list?location=%s"); }
    /** query, keyword */
    public static String lbsSearchUrl() { return url("/lbs/search?query=%s&keyword=%s"); }

    // ---- stickers ----
    /** stickerTypeId, page, size */
    public static String stickerListUrl() { return url("/sticker/list?stickerTypeId=%s&page=%s&size=%s"); }
    public static String stickerTypeListUrl() { return url("/sticker/types"); }
    /** page, size */
    public static String commonStickerListUrl() { return url("/sticker/common?page=%s&size=%s"); }
    /** page, size */
    public static String praiseStickerListUrl() { return url("/sticker/praised?page=%s&size=%s"); }
    public static String praiseStickerUrl() { return url("/sticker/praise"); }
    public static String praiseStickerDelUrl() { return url("/sticker/praiseDel"); }

    // ---- messages ----
    /** page */
    public static String myMessageListUrl() { return url("/message/my?page=%s"); }
    /** page */
    public static String systemMessageListUrl() { return url("/message/system?page=%s"); }
    /** token, sessionId */
    public static String messageUrl() { return url("/message/web?token=%s&sessionId=%s"); }

    // ---- app ----
    public static String appStoreUrl() { return url("/app/download"); }
    public static String appIconUrl() { return url("/app/icon.png"); }
    public static String startPageListUrl() { return url("/startpage/list"); }
}
