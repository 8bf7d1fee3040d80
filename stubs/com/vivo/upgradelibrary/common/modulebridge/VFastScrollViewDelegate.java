// Stand-in for the upgrade SDK's module bridge (com.vivo.upgradelibrary.common.modulebridge, named
// VFastScrollViewDelegate as its callers name it): the application, the identifier bridge and the reporter the
// SDK's modules share. Nothing sets them up here, so they stay empty.
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ActionConfigs;
import com.vivo.upgradelibrary.common.report.UpgradeReporter;

public class VFastScrollViewDelegate {
    public Application application;
    public ActionConfigs identifierBridge;
    public UpgradeReporter reporter;

    public UpgradeReporter getReporter() {
        return reporter;
    }
}
