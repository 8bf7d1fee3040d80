/*
 * Post-processing hook run after Gson builds a WebDetail. It resolves each URL field against the
 * response's baseUrl through DeviceUtil.joinUrl. The jump and rich-text URLs also get deviceType
 * and isiqoo query parameters.
 */
package com.vivo.tipssdk.fetch;

import android.text.TextUtils;

import com.vivo.tipssdk.data.bean.WebDetail;

import app.tips.experience.SystemPropertyUtil;
import app.tips.experience.DeviceUtil;

final class WebDetailDeserializer extends AbstractJsonDeserializer<Object> {
    public final String baseUrl;

    @Override // com.vivo.tipssdk.fetch.AbstractJsonDeserializer
    public final void onDeserialized(Object obj) {
        // The generic type is Object, so other objects pass through unchanged.
        if (obj instanceof WebDetail) {
            WebDetail webDetail = (WebDetail) obj;
            String shareLink = webDetail.getShareLink();
            String str = this.baseUrl;
            webDetail.setShareLink(DeviceUtil.joinUrl(str, shareLink));
            webDetail.setShareIconUri(DeviceUtil.joinUrl(str, webDetail.getShareIconUri()));
            webDetail.setVideoUri(DeviceUtil.joinUrl(str, webDetail.getVideoUri()));
            webDetail.setJumpH5Url(DeviceUtil.joinUrl(str, webDetail.getJumpH5Url()));
            if (!TextUtils.isEmpty(webDetail.getJumpH5Url())) {
                StringBuilder sb = new StringBuilder(webDetail.getJumpH5Url());
                sb.append(webDetail.getJumpH5Url().contains("?") ? "&" : "?").append("deviceType=");
                // Both a missing and an empty ro.vivo.device.type end up as "phone".
                String propertyOrDefault = SystemPropertyUtil.getPropertyOrDefault("ro.vivo.device.type", "phone");
                StringBuilder append = sb.append(TextUtils.isEmpty(propertyOrDefault) ? "phone" : propertyOrDefault).append("&");
                webDetail.setJumpH5Url(append.append("isiqoo=").append(DeviceUtil.isSubBrandPhone()).toString());
            }
            webDetail.setRichTextUrl(DeviceUtil.joinUrl(str, webDetail.getRichTextUrl()));
            if (!TextUtils.isEmpty(webDetail.getRichTextUrl())) {
                StringBuilder sb2 = new StringBuilder(webDetail.getRichTextUrl());
                // The condition is written the other way round but gives the same "?" or "&"
                // choice as above.
                sb2.append(!webDetail.getRichTextUrl().contains("?") ? "?" : "&").append("deviceType=");
                String propertyOrDefault2 = SystemPropertyUtil.getPropertyOrDefault("ro.vivo.device.type", "phone");
                StringBuilder append2 = sb2.append(TextUtils.isEmpty(propertyOrDefault2) ? "phone" : propertyOrDefault2).append("&");
                webDetail.setRichTextUrl(append2.append("isiqoo=").append(DeviceUtil.isSubBrandPhone()).toString());
            }
        }
    }

    public WebDetailDeserializer(String str) {
        this.baseUrl = str;
    }
}
