/*
 * Describes one settings row: a name, a title or a hint, an id, and whether the row is drawn as a
 * plain row or as a switch. The two constructors match those two view types. One takes a title,
 * and the other takes a hint and a starting switch state. Fields that the chosen constructor does
 * not take stay null or false until their setters are called.
 */
package com.evmerel.account.bean;

public class SettingItem {
    /**
     * Named id values that callers compare against getId.
     */
    public static final int TYPE_ID_APP_INSTALL = 0;
    public static final int TYPE_ID_UPGRADE = 2;

    public enum ViewType {
        VIEW_TYPE_NORMAL, // 普通
        VIEW_TYPE_SWITCH// 开关
    }


    private String mSettingName;
    private String mSettingHint;// 提示文案
    private boolean mSwitchState;// 开关状态
    private int mId;
    private ViewType mViewType;

    public String getSettingTitle() {
        return mSettingTitle;
    }

    public void setSettingTitle(String settingTitle) {
        mSettingTitle = settingTitle;
    }

    /**
     * Declared below its accessors but still an ordinary instance field; the first constructor
     * sets it and the second leaves it null.
     */
    private String mSettingTitle;// 标题

    /**
     * Constructor for rows with a title; the hint stays null and the switch state stays false.
     */
    public SettingItem(String settingName, String settingTitle, int id, ViewType viewType) {
        mSettingName = settingName;
        mSettingTitle = settingTitle;
        mId = id;
        mViewType = viewType;
    }


    /**
     * Constructor for rows with a hint and a switch state; the title stays null.
     */
    public SettingItem(String settingName, String hint, boolean state, int id, ViewType viewType) {
        mSettingName = settingName;
        mSettingHint = hint;
        mSwitchState = state;
        mId = id;
        mViewType = viewType;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getSettingName() {
        return mSettingName;
    }

    public String getSettingHint() {
        return mSettingHint;
    }

    public void setSettingName(String settingName) {
        mSettingName = settingName;
    }

    public void setSettingHint(String settingHint) {
        mSettingHint = settingHint;
    }

    public boolean isSwitchState() {
        return mSwitchState;
    }

    public void setSwitchState(boolean switchState) {
        mSwitchState = switchState;
    }

    public ViewType getViewType() {
        return mViewType;
    }

    public void setViewType(ViewType viewType) {
        mViewType = viewType;
    }
}
