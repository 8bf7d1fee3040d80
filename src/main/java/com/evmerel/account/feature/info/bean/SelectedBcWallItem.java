/*
 * Uses the same static holder pattern for a selected wall URL and nav item: the values persist
 * process-wide until set again or cleared to empty strings.
 */
package com.evmerel.account.feature.info.bean;

public class SelectedBcWallItem {

    private static String sSelectedWallUrl = "";

    private static String sSlectedNavItem = "";

    public static String getSelectedWallUrl() {
        return sSelectedWallUrl;
    }

    public static void setSelectedWallUrl(String url) {
        sSelectedWallUrl = url;
    }

    /**
     * Resets both fields together; there is no way to clear only one of them.
     */
    public static void clearSelection() {
        sSlectedNavItem = "";
        sSelectedWallUrl = "";
    }

    public static String getSelectedNavItem() {
        return sSlectedNavItem;
    }

    public static void setSelectedNavItem(String navItem) {
        sSlectedNavItem = navItem;
    }
}
