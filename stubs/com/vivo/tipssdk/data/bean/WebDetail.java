// Stand-in for the tips SDK's tip detail page (com.vivo.tipssdk.data.bean.WebDetail).
package com.vivo.tipssdk.data.bean;

public class WebDetail extends BaseBody {

    private String shareLink;
    private String shareIconUri;
    private String videoUri;
    private String jumpH5Url;
    private String richTextUrl;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareIconUri() {
        return shareIconUri;
    }

    public void setShareIconUri(String shareIconUri) {
        this.shareIconUri = shareIconUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getJumpH5Url() {
        return jumpH5Url;
    }

    public void setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
    }

    public String getRichTextUrl() {
        return richTextUrl;
    }

    public void setRichTextUrl(String richTextUrl) {
        this.richTextUrl = richTextUrl;
    }
}
