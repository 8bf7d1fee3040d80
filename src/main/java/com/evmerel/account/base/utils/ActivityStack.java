/*
 * Keeps one lazily created, process-wide list of activities whose last element is read as the top
 * of the stack. finishAll finishes every non-null entry and then empties the list. The two top
 * readers return the last entry or its class name, and fall back to null or "" when the list is
 * empty or a read throws. popActivity removes an entry and, once the list is empty, may reset a
 * stored preference together with a shared flag.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;

import app.account.ui.BaseDialogActivity;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.LinkedList;

public final class ActivityStack {

    /**
     * A plain LinkedList with no locking in this class; index size() - 1 is treated as the top.
     */
    public final LinkedList<Activity> activities = new LinkedList();

    public static volatile ActivityStack instance = null;

    public boolean isClosing = false;

    public ActivityStack() {
    }

    /**
     * Double-checked locking: the unlocked read returns at once after the first creation, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static ActivityStack getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized(ActivityStack.class) {
            if (instance == null) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public final void finishAll() {
        LinkedList<Activity> actList = activities;
        try {
            int size = actList.size();
            for (int idx = 0; idx < size; idx++) {
                Activity activity = actList.get(idx);
                if (activity != null) {
                    activity.finish();
                }
            }
            // The list is cleared only after every finish call returns; if one throws, the catch
            // logs it and all entries stay in the list.
            actList.clear();
        } catch (Exception e) {
            VLog.e("ActivityStack", "", e);
        }
    }

    public final Activity getTopActivity() {
        LinkedList<Activity> actList = activities;
        if (actList != null) {
            try {
                if (actList.size() != 0) {
                    return actList.get(actList.size() - 1);
                }
            } catch (Exception e) {
                VLog.e("ActivityStack", "", e);
                return null;
            }
        }
        return null;
    }

    public final String getTopActivityClassName() {
        LinkedList<Activity> actList = activities;
        if (actList != null) {
            try {
                if (actList.size() != 0) {
                    // A null entry or a null component name throws inside the try, so the result
                    // is "".
                    return actList.get(actList.size() - 1).getComponentName().getClassName();
                }
            } catch (Exception e) {
                VLog.e("ActivityStack", "", e);
                return "";
            }
        }
        return "";
    }

    /**
     * remove(Object) drops only the first equal entry. An absent activity leaves the list
     * unchanged but still reaches the empty check below.
     */
    public final void popActivity(Activity activity) {
        VLog.i("ActivityStack", "pop " + activity);
        LinkedList<Activity> actList = activities;
        actList.remove(activity);

        if (actList.size() == 0) {
            // The reset needs the list to be empty, the flag to be set and no login; clearing the
            // flag means one reset per time the flag is set.
            if (SingletonFlagHolder.getInstance().flag 
                && !BBKAccountManager.getInstance().isLogin()) {
                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", false);
                    SingletonFlagHolder.getInstance().flag = false;
            }
        }
    }
}
