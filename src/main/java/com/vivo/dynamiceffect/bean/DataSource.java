/*
 * Describes where an effect's media comes from: either a base directory with separate portrait and
 * landscape file names and scale types, or a network URL, plus a loop flag. getPath and
 * getScaleType pick the portrait value only for ORIENTATION_PORTRAIT and the landscape value for
 * every other orientation. isValid accepts either a complete local pair or a non-empty URL.
 */
package com.vivo.dynamiceffect.bean;

import android.content.res.Configuration;
import android.text.TextUtils;

import annotation.ReceiverMarker;

/**
 * 数据来源类
 *
 */
@ReceiverMarker
public class DataSource {
    private String dir; // 基础文件夹路径
    private String portPath; // 竖屏文件名
    private String landPath; // 横屏文件名
    /**
     * -1 marks the scale type as unset, which isValid treats as missing.
     */
    private int portScaleType = -1; // 竖屏scaleType
    private int landScaleType = -1; // 横屏scaleType
    private String netUrl; // 网络加载地址
    private boolean isLooping; // 是否循环

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * For example, with both paths set, landScaleType still -1 and no URL, the result is false.
     */
    public boolean isValid() {
        return  (!TextUtils.isEmpty(portPath) && !TextUtils.isEmpty(landPath) && portScaleType != -1 && landScaleType != -1)
                || !TextUtils.isEmpty(netUrl);
    }

    /**
     * Joins the directory and file name with no separator, so dir must end with one: "/a/" plus
     * "p.mp4" gives "/a/p.mp4". An empty dir returns "" even when a URL is set.
     */
    public String getPath(int orientation) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        boolean isPort = orientation == Configuration.ORIENTATION_PORTRAIT;
        return dir + (isPort ? portPath : landPath);
    }

    /**
     * Orientations other than portrait, including undefined, fall through to landScaleType.
     */
    public int getScaleType(int orientation) {
        return Configuration.ORIENTATION_PORTRAIT == orientation ? portScaleType : landScaleType;
    }

    public void setPortScaleType(int portScaleType) {
        this.portScaleType = portScaleType;
    }

    public void setLandScaleType(int landScaleType) {
        this.landScaleType = landScaleType;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    public String getPortPath() {
        return portPath;
    }

    public void setPortPath(String portPath) {
        this.portPath = portPath;
    }

    public String getLandPath() {
        return landPath;
    }

    public void setLandPath(String landPath) {
        this.landPath = landPath;
    }

    public int getPortScaleType() {
        return portScaleType;
    }

    public int getLandScaleType() {
        return landScaleType;
    }
}
