/*
 * Carries, as a plain event object, the class name of the activity whose verify dialog should
 * close and whether that activity stays open afterwards.
 */
package com.evmerel.account.bean;

/**
 * 消失验证对话框的界面事件类
 */
public class DismissVerifyDialogActivityEvent {
    /**
     * The only constructor overwrites the empty-string and false defaults, so a null name passed
     * in stays null.
     */
    String mActivityClzName = "";
    boolean mPreserveActivityOnDismiss = false;

    public DismissVerifyDialogActivityEvent(String activityClzName, boolean preserveActivityOnDismiss) {
        this.mActivityClzName = activityClzName;
        this.mPreserveActivityOnDismiss = preserveActivityOnDismiss;
    }

    /***
     * 获取activity的名称
     */
    public String getActivityClzName() {
        return mActivityClzName;
    }

    /***
     * 解散的时候是否需要保留activity
     */
    public boolean isPreserveActivityOnDismiss() {
        return mPreserveActivityOnDismiss;
    }

    /***
     * 设置activity名称
     */
    public void setActivityClzName(String activityClzName) {
        this.mActivityClzName = activityClzName;
    }

    /***
     * 在解散对话框时，设置是否需要保留Activity
     */
    public void setPreserveActivityOnDismiss(boolean preserveActivityOnDismiss) {
        this.mPreserveActivityOnDismiss = preserveActivityOnDismiss;
    }
}
