/*
 * Handles package-added broadcasts registered by TipsSdk. It passes the installed package name to
 * PackageInstallCallback when the name is in the watched list or the list is empty.
 */
package com.vivo.tipssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.tipssdk.callback.PackageInstallCallback;

import java.util.List;

import account.login.helper.LoginUtils;

public final class PackageAddedReceiver extends BroadcastReceiver {

    public final List packageNames;
    public final PackageInstallCallback callback;

    public PackageAddedReceiver(List packageNames, PackageInstallCallback callback) {
        this.packageNames = packageNames;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getDataString() == null) {
            return;
        }
        // Strips the scheme prefix, so package:com.example.app becomes com.example.app.
        String addedPackageName = intent.getDataString().substring("package:".length());
        // An empty list watches every package; otherwise only exact name matches trigger the
        // callback.
        if (packageNames.contains(addedPackageName) || packageNames.size() == 0) {
            LoginUtils.logTipsInfo("TipsSdk", "package added:" + addedPackageName);
            callback.packageInstall(addedPackageName);
        }
    }
}
