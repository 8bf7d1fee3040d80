/*
 * Holds an intent for a network settings panel in the settings package and reports whether any
 * activity can handle that intent.
 */
package com.evmerel.account.base.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.switchui.CommonUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public final class NetPanelUtils {
    public static final Intent networkPanelIntent = new Intent("com.vivo.settings.panel.action.NETWORK").setPackage("com.android.settings");

    public static boolean isNetPanelValid() {
        boolean z = false;
        try {
            // The result is true when at least one activity resolves. A failed query is logged and
            // reported as false.
            List<ResolveInfo> queryIntentActivities = BaseLib.getContext().getPackageManager().queryIntentActivities(networkPanelIntent, 65536);
            z = !queryIntentActivities.isEmpty();
            CommonUtils.logByMode("NetPanelUtils", "validatePanelAction: resolveInfoList = " + queryIntentActivities + ", isValidate = " + z);
        } catch (Exception e) {
            VLog.e("NetPanelUtils", "validatePanelAction failed! ", e);
        }
        return z;
    }
}
