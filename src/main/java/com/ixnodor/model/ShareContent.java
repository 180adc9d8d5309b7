/*
 * Holds what one share carries: link, url, text, subtitle, title and image URL. Static factories
 * fill it from a feed item, a single image, a search text or explicit values. Each factory takes
 * url from ApiUrls or from the caller and sets a fixed share subtitle.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.ApiUrls;

public class ShareContent {

    /**
     * fromFeed and fromImage set this to the id of the shared item; the other factories leave it
     * null.
     */
    private String link;
    private String url;
    private String text;
    private String subtitle;
    private String title;
    private String imageUrl;


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Uses only the first cover, so coverKeys must be non-empty or get(0) throws. The url is the
     * share template plus that cover's itemId, the image is that cover's url, and link is the
     * feed's own itemId.
     */
    public static ShareContent fromFeed(Atlas atlas) {
        ShareContent shareContent = new ShareContent();
        String url = ApiUrls.shareTemplateUrl()
                + atlas.coverKeys.get(0).itemId;
        String text = atlas.content;
        // Empty or null content falls back to a fixed default text, while the subtitle below uses
        // content as it is.
        text = TextUtils.isEmpty(atlas.content) ? "来自Pixo"
                : atlas.content;
        String subtitle = atlas.content + "(通过 @Pixo 分享)";
        String imageUrl = atlas.coverKeys.get(0).url;
        String link=atlas.itemId;
        shareContent.setUrl(url);
        shareContent.setText(text);
        shareContent.setSubtitle(subtitle);
        shareContent.setImageUrl(imageUrl);
        shareContent.setLink(link);
        return shareContent;
    }


    /**
     * Sets no text or title. Both url and link come from image.id: id "7" gives shareTemplateUrl()
     * + "7" and link "7".
     */
    public static ShareContent fromImage(ImageInfo image) {
        ShareContent shareContent = new ShareContent();
        String url = ApiUrls.shareTemplateUrl()
                + image.id;
        String subtitle = "(通过 @Pixo 分享)";
        String imageUrl = image.url;
        String link = image.id;
        shareContent.setUrl(url);
        shareContent.setSubtitle(subtitle);
        shareContent.setImageUrl(imageUrl);
        shareContent.setLink(link);
        return shareContent;
    }

    /**
     * Points at the app store URL with the app icon and a fixed invitation text that embeds
     * searchText; link stays null.
     */
    public static ShareContent fromSearchText(String searchText) {
        ShareContent shareContent = new ShareContent();

        String url = ApiUrls.appStoreUrl();

        String imageUrl = ApiUrls.appIconUrl();
        String text = "我来Pixo啦! 搜" + searchText + "加我，一起分享生活中的美好瞬间！！";
        String subtitle = "(通过 @Pixo 分享)";
        String title = "推荐应用Pixo给你";


        shareContent.setTitle(title);
        shareContent.setUrl(url);
        shareContent.setSubtitle(subtitle);
        shareContent.setText(text);
        shareContent.setImageUrl(imageUrl);
        return shareContent;
    }

    /**
     * The link argument goes into url, not into link, which stays null.
     */
    public static ShareContent create(String title, String content, String link, String imageUrl) {
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        shareContent.setUrl(link);
        shareContent.setSubtitle("(通过 @Pixo 分享)");
        shareContent.setText(content);
        shareContent.setImageUrl(imageUrl);
        return  shareContent;
    }

}
