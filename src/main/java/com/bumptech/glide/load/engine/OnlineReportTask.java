package com.bumptech.glide.load.engine;

import account.login.helper.LoginUtils;
import app.channel2.ResultParser;
import app.dorrelor.NetCallback;
import app.zenvario.ZenvaRioManager;

import java.util.HashMap;

/**
 * The program's task that R8 placed in this package: the real-name manager's periodic online
 * report (ZenvaRioManager.restartTimer posts it, kind 2). It sends the report as the web page's
 * doZenvaRio does; the answer updates the manager and restarts the timer.
 */
public final class OnlineReportTask implements Runnable {
    public final int kind;
    public final Object target;

    public OnlineReportTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ZenvaRioManager manager = (ZenvaRioManager) target;
        HashMap<String, String> map = new HashMap<>();
        manager.fillParams(map);
        LoginUtils.executeAsyncTask(ZenvaRioManager.ONLINE_URL, map, new NetCallback(3, manager), new ResultParser(1));
    }
}
