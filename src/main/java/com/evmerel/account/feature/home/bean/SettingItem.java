/*
 * Models one settings row with a name, a hint or title, an integer id and a view type. Each of the
 * two constructors fixes the id. The boolean one sets TYPE_ID_APP_INSTALL along with a fixed
 * Chinese name and hint and the switch state. The string one sets TYPE_ID_UPGRADE.
 */
package com.evmerel.account.feature.home.bean;

public class SettingItem {

    public SettingItem(boolean switchState, ViewType viewType) {
        this.mSettingName = "应用推荐";
        this.mSettingHint = "为您推荐vivo服务、福利等内容";
        this.mSwitchState = switchState;
        this.mId = TYPE_ID_APP_INSTALL;
        this.mViewType = viewType;
    }

    /**
     * Stores hint in mSettingTitle, which getTitle reads back. For rows built here mSettingHint
     * stays null and mSwitchState stays false.
     */
    public SettingItem(String title, String hint, ViewType viewType) {
        this.mSettingName = title;
        this.mSettingTitle = hint;
        this.mId = TYPE_ID_UPGRADE;
        this.mViewType = viewType;
    }

    public final int getId() {
        return mId;
    }

    public final String getHint() {
        return mSettingHint;
    }

    public final String getName() {
        return mSettingName;
    }

    public final String getTitle() {
        return mSettingTitle;
    }

    public final ViewType getViewType() {
        return mViewType;
    }

    private String mSettingName;

    private String mSettingHint;

    private String mSettingTitle;

    private int mId;

    public enum ViewType{
        VIEW_TYPE_NORMAL,
        VIEW_TYPE_SWITCH
    }
    private ViewType mViewType;
    private boolean mSwitchState;

    public static final int TYPE_ID_APP_INSTALL = 0;
    public static final int TYPE_ID_UPGRADE = 2;
}
