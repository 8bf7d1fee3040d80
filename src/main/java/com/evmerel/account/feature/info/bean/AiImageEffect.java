/*
 * Remote image effect variant: isLocal always returns false, and it adds only a public mAiImageUrl
 * field.
 */
package com.evmerel.account.feature.info.bean;

public class AiImageEffect extends BaseImageEffect {

    public String mAiImageUrl;

    public AiImageEffect() {
    }

    @Override
    public final boolean isLocal() {
        return false;
    }
}
