/*
 * Forwards avatar library statistics to reporting. The shared common parameters from
 * AvatarSdkWrapper are merged into the event's params map, overwriting same-named keys. Event 1 is
 * then reported as a wallpaper show and event 2 as a click; other codes are dropped.
 */
package com.evmerel.account.base.libwrapper;

import com.evmerel.account.base.constant.ReportConstants;
import app.report.ReportHelper;
import com.vivo.avatar.core.AvatarConfiguration;

import java.util.HashMap;

/**
 * 数据上报
 */
public final class DynamicAvatarReporter implements AvatarConfiguration.StatsCallback {
    @Override
    public final void onStats(int event, HashMap<String, String> params) {
        HashMap<String, String> cookiesBackup = AvatarSdkWrapper.sCommonParams;
        if (cookiesBackup != null) {
            params.putAll(cookiesBackup);
        }

        if (event == 1) {
            ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.DYNAMIC_AVATAR_WALLPAPER_SHOW, params);
        } else if (event == 2) {
            ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.DYNAMIC_AVATAR_WALLPAPER_CLICK, params);
        }

    }
}
