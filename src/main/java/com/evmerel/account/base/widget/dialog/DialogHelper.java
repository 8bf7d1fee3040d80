/*
 * Builds and shows the app's dialog fragments. Each show method packs the dialog's arguments into
 * a Bundle. It then shows the dialog only if the fragment is not added, the manager holds no
 * fragment with the same tag, the activity is neither finishing nor destroyed, and the manager has
 * not saved its state. showDialog additionally skips a dialog that is already showing. Exceptions
 * from the guard or the show are logged and swallowed, and every show method except
 * showGlobalizationDialog returns the new instance whether or not it was shown. Two helpers handle
 * a delayed main-thread post and the soft input mode.
 */
package com.evmerel.account.base.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;


import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import common.CommonListDialog;
import common.CustomDialog;
import common.SingleChoiceDialog;
import dialog.GlobalizationDialog;
import account.dialog.PermissionDialog;
import app.switchui.CommonUtils;

import java.util.ArrayList;

/**
 * 创建弹框的帮助类
 */
public final class DialogHelper {


    /**
     * Posts to the main handler with a fixed 100 ms delay; nothing here keeps the runnable to
     * cancel it later.
     */
    public static void postDelayedOnMain(SafeRunnable runnable) {
        MainHandlerHolder.getMainHandler().postDelayed(runnable, 100L);
    }



    // 普通弹框
    public static CommonDialog showAlertDialog(Activity activity, FragmentManager fragmentManager, String tag,
                                                      String title, String msg, String posLabel, String negLabel,
                                                      boolean isUseScrollView) {
        // Style is fixed at 0 here, whereas showAlertDialogWithStyle takes it as a parameter;
        // isUseScrollView is stored under key_cancel_outside.
        CommonDialog alertDialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("poslabel", posLabel);
        args.putString("neglabel", negLabel);
        args.putInt("style", 0);
        args.putString("tag", tag);
        args.putBoolean("key_cancel_outside", isUseScrollView);
        alertDialog.setArguments(args);
        try {
            // The tag lookup stops a second dialog with the same tag from stacking. The
            // isStateSaved check avoids committing after onSaveInstanceState, where a fragment
            // transaction would throw IllegalStateException.
            if (!alertDialog.isAdded() && fragmentManager.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                alertDialog.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            // Logged only; the caller still receives the dialog and cannot tell that showing
            // failed.
            VLog.e("DialogHelper", "Exception :", e);
        }
        // Returned even when a guard failed and nothing was shown, so isAdded is the way to tell
        // whether it appeared.
        return alertDialog;
    }

    public static CommonListDialog showListDialog(Activity activity, FragmentManager fragmentManager, String tag, ArrayList valueList) {
        CommonUtils.logByMode("CommonListDialog", "newInstance");
        CommonListDialog listDialog = new CommonListDialog();
        Bundle bundle = new Bundle();
        // The tag passed in is used both as the fragment tag for the guard and as a "tag" argument
        // inside the Bundle.
        bundle.putStringArrayList("itemList", valueList);
        bundle.putString("title", "");
        bundle.putString("tag", tag);
        listDialog.setArguments(bundle);
        try {
            if (!listDialog.isAdded() && fragmentManager.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                listDialog.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        return listDialog;
    }

    public static SingleChoiceDialog showSingleChoiceDialog(Activity activity,
                                                                     FragmentManager fragmentManager,
                                                                     String tag,
                                                                     String title,
                                                                     ArrayList<CharSequence> valueList,
                                                                     int checkedItem) {
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArrayList("itemList", valueList);
        bundle.putString("title", title);
        // The preselected index is stored under checkId and is not range-checked against valueList
        // here.
        bundle.putInt("checkId", checkedItem);
        bundle.putString("tag", tag);
        singleChoiceDialog.setArguments(bundle);
        try {
            if (!singleChoiceDialog.isAdded() && fragmentManager.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                singleChoiceDialog.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        return singleChoiceDialog;
    }

    //app异地弹框
    public static void showGlobalizationDialog(Activity activity, FragmentManager fragmentManager, String countryName) {
        CommonUtils.logByMode("GlobalizationDialog", "newInstance");
        GlobalizationDialog globalizationDialg = new GlobalizationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", countryName);
        globalizationDialg.setArguments(bundle);

        try {
            // Uses the fixed tag GlobleDialog instead of a caller tag, so only one such dialog can
            // be present; a repeat call while it is present does nothing.
            if (!globalizationDialg.isAdded() && fragmentManager.findFragmentByTag("GlobleDialog") == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                globalizationDialg.showDialog(fragmentManager, "GlobleDialog");
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
    }

    /**
     * 显示添加自定义权限弹框
     *
     * @param activity
     * @param dialogTitle            弹框标题
     * @param dialogMsg              弹框内容
     */
    public static PermissionDialog showPermissionDialog(Activity activity,
                                                                            FragmentManager fragmentManager,
                                                                            String permissions,
                                                                            String dialogTitle,
                                                                            String dialogMsg,
                                                                            boolean isNecessary,
                                                                            PermissionsHelper.ConfirmCallback confirmCallback) {
        CommonUtils.logByMode("PermissionsDialog", "newInstance");
        // The callback goes through the constructor rather than the Bundle, so it is not part of
        // the saved arguments.
        PermissionDialog permissionDialog = new PermissionDialog(confirmCallback);
        Bundle bundle = new Bundle();
        bundle.putString("key_permission", permissions);
        bundle.putString("title", dialogTitle);
        bundle.putString("msg", dialogMsg);
        bundle.putBoolean("isNecessaryPermissions", isNecessary);
        permissionDialog.setArguments(bundle);

        try {
            // Fixed tag PermissionDialog: a second request while one is present is dropped without
            // any log, and the returned instance is never shown.
            if (!permissionDialog.isAdded() && fragmentManager.findFragmentByTag("PermissionDialog") == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                permissionDialog.showDialog(fragmentManager, "PermissionDialog");
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        return permissionDialog;
    }


    /**
     * 普通弹框
     *
     * @param activity
     * @param fragmentManager
     * @param tag
     * @param title
     * @param msg
     * @param posLabel
     * @param negLabel
     * @param style
     * @return
     */
    public static CommonDialog showAlertDialogWithStyle(Activity activity,
                                                                   FragmentManager fragmentManager,
                                                                   String tag,
                                                                   String title,
                                                                   String msg,
                                                                   String posLabel,
                                                                   String negLabel,
                                                                   int style) {
        CommonDialog alertDialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("poslabel", posLabel);
        args.putString("neglabel", negLabel);
        // Same arguments as showAlertDialog except that the caller chooses the style and no
        // key_cancel_outside entry is set.
        args.putInt("style", style);
        args.putString("tag", tag);
        alertDialog.setArguments(args);
        try {
            if (!alertDialog.isAdded() && fragmentManager.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                alertDialog.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        return alertDialog;
    }

    /**
     * 普通弹框
     *
     * @param activity
     * @param fragmentManager
     * @param tag
     * @param title
     * @param msg
     * @param leftLabel
     * @param rightLabel
     * @param style
     * @return
     */
    public static CustomDialog showCustomDialog(Activity activity,
                                                           FragmentManager fragmentManager,
                                                           String tag,
                                                           String title,
                                                           String msg,
                                                           String leftLabel,
                                                           String rightLabel,
                                                           String middleLabel,
                                                           int style) {
        // The arguments are built inside CustomDialog.newInstance, including the middle label that
        // the other builders lack; the show guard is the same.
        CustomDialog customDialog = CustomDialog.newInstance(title, msg, leftLabel,
                rightLabel, middleLabel, style, tag);
        try {
            if (!customDialog.isAdded() && fragmentManager.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                customDialog.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        return customDialog;
    }

    /**
     * A null window is ignored. On ROM 13 or above the mode combines ADJUST_RESIZE with
     * STATE_ALWAYS_VISIBLE; otherwise only STATE_ALWAYS_VISIBLE is set, leaving the adjust bits
     * unspecified.
     */
    public static void adjustSoftInputMode(Window win) {
        if (win != null) {
            if (FunctionUtils.isRom13OrAbove()) {
                win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }
}
