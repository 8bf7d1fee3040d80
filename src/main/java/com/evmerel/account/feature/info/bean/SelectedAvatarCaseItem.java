/*
 * Keeps one avatar URL and one nav-item string in static fields, so the selection lasts for the
 * whole process. Every caller sees the same values until clearSelection resets both to empty
 * strings.
 */
package com.evmerel.account.feature.info.bean;

/**
 * 头像选取的时候，临时保存该item的路径
 */
public class SelectedAvatarCaseItem {

    private static String sSelectedAvatarCaseUrl = "";  // 用来保存选中的头像Url

    private static String sSlectedNavItem = "";

    public static String getSelectedAvatarCaseUrl() {
        return sSelectedAvatarCaseUrl;
    }

    /**
     * Stores the argument as given, null included; only clearSelection puts back the empty string.
     */
    public static void setSelectedAvatarCaseUrl(String url) {
        sSelectedAvatarCaseUrl = url;
    }

    public static void clearSelection() {
        sSlectedNavItem = "";
        sSelectedAvatarCaseUrl = "";
    }

    public static String getSelectedNavItem() {
        return sSlectedNavItem;
    }

    public static void setSelectedNavItem(String navItem) {
        sSlectedNavItem = navItem;
    }
}
