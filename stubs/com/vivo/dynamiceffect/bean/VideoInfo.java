// Stand-in for the dynamic effect SDK's video size (com.vivo.dynamiceffect.bean.VideoInfo).
package com.vivo.dynamiceffect.bean;

public class VideoInfo {

    public final int width;
    public final int height;

    public VideoInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
