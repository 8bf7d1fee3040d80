/*
 * Pins a launcher shortcut that opens FamilyGroupListActivity and checks whether one is already
 * pinned. Both methods do anything only from Android 8.0 (API 26), where pinned shortcuts exist,
 * and turn any exception into false, so callers get a plain yes or no. hasShortcut matches pinned
 * shortcuts by a fixed id, while addShortcut builds the shortcut from ShortcutUtils' family-group
 * builder, the caller's label and extras, then asks the system to pin it.
 */
package com.evmerel.account.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;

import java.util.List;

public final class FamilyGroupShortcutUtils {

    /**
     * 检查家庭组快捷方式是否已存在
     *
     * @param context 上下文
     * @return 快捷方式是否已存在
     */
    public static boolean hasShortcut(final ContextWrapper context) {
        try {
            // Pinned shortcuts arrive with API 26, so older systems report none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false;
            }

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            // With no pinned shortcuts the loop is skipped and the result is false.
            for (ShortcutInfo shortcut : pinnedShortcuts) {
                if (shortcut.getId().equals("com.evmerel.account.shortcut.familygroup")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A failure such as a missing ShortcutManager counts as "no shortcut".
            return false;
        }
    }

    /**
     * 添加家庭组快捷方式到桌面
     *
     * @param context 上下文环境，类型为Context
     * @param shortcutStr 快捷方式简短描述字符串，类型为String
     * @param bundle 携带信息的Bundle，类型为Bundle
     */
    public static boolean addShortcut(final Context context, String shortcutStr, Bundle bundle) {
        CommonUtils.logByMode("ShortcutUtils", "addShortCut");
        try {
            // 检查版本，不支持则返回
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false;
            }

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            // 检查是否支持添加固定快捷方式
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // 创建跳转到FamilyGroupListActivity的Intent
                Intent shortcutIntent = new Intent(context, FamilyGroupListActivity.class);
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The shortcut builder rejects an intent without an action, so one is always set.
                shortcutIntent.setAction("com.evmerel.account.familygroup.launcher");
                // The shortcut starts the list in a fresh task and clears any activities already
                // in that task.
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shortcutIntent.putExtras(bundle);

                // 构建快捷方式信息
                ShortcutInfo shortcutInfo = ShortcutUtils.createFamilyGroupShortcutBuilder(context)
                        .setIcon(Icon.createWithResource(context, R.drawable.family_group_shortcut_icon))
                        .setShortLabel(shortcutStr)
                        .setIntent(shortcutIntent)
                        .setActivity(new ComponentName(context, FamilyGroupListActivity.class))
                        .build();

                // Returns whether the pin request was accepted, not whether the user has finished
                // pinning it.
                return androidx.core.view.Api26Calls.requestPinShortcut(shortcutManager, shortcutInfo);
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is: ", "ShortcutUtils", e);
        }
        // Reached when the launcher cannot pin shortcuts or an exception occurred.
        return false;
    }

}
