/*
 * Resolves a content URI for a file through the app's FileProvider, whose authority is the package
 * name plus ".fileprovider", and adds read and write URI grant flags to the caller's intent. A
 * lookup failure is logged and yields null, but the flags are added to the intent either way.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.switchui.CommonUtils;

import com.vivo.ic.VLog;

import java.io.File;

/**
 * 抽取 FileProvider 取 URI 的工具方法
 */
public final class FileProviderHelper {

    public static Uri getUriForFile(Activity activity, File outputFile, Intent intent) {
        Uri fileUri1 = null;
        try {
            fileUri1 = FileProvider.getPathStrategy(activity, activity.getPackageName() + ".fileprovider").getUriForFile(outputFile);
        } catch (Exception e) {
            VLog.e("FileProviderHelper", "getUriForFile24 err", e);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        CommonUtils.logByMode("FileProviderHelper", "fileUri1: " + fileUri1);
        return fileUri1;
    }
}
