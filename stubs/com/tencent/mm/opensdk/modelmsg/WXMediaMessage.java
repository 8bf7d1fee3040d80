/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android, an Android library
 * not served here): a message to share, with its title, description, thumbnail and content object.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** The content of a message. */
    public interface IMediaObject {

        /** The content's kind. */
        int type();

        boolean checkArgs();
    }
}
