/*
 * Keeps the picked avatar URL and nav item in static fields shared across the process; they stay
 * set until overwritten or until clearSelection resets both to empty strings.
 */
package com.evmerel.account.feature.info.bean;

/**
 * 头像集的头像的选取的时候，临时保存该item的路径
 */
public class SelectedAvatarLibraryItem {

    private static String sSelectedAvatarUrl = "";  // 用来保存选中的头像Url

    private static String sSlectedNavItem = "";

    public static String getSelectedAvatarUrl() {
        return sSelectedAvatarUrl;
    }

    /**
     * Stores the argument as given, null included; getSelectedAvatarUrl returns it unchanged.
     */
    public static void setSelectedAvatarUrl(String url) {
        sSelectedAvatarUrl = url;
    }

    public static void clearSelection() {
        sSlectedNavItem = "";
        sSelectedAvatarUrl = "";
    }

    public static String getSelectedNavItem() {
        return sSlectedNavItem;
    }

    public static void setSelectedNavItem(String navItem) {
        sSlectedNavItem = navItem;
    }
}
