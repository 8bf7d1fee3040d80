/*
 * A ContentProvider used only for its startup onCreate hook. It marks FBE as disabled in
 * FbeConfig, then initialises the SDKs that need no FBE support. Every data method returns null or
 * 0.
 */
package com.evmerel.account.application.fbe;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evmerel.account.base.helper.SdkInitUtil;
import com.vivo.ic.VLog;

import account.fbe.FbeConfig;

public class NoFBEStateInitProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        VLog.i("NoFBEStateInitProvider", "---------onCreate start---------");
        // The flag is cleared before the context check, so it stays false even when onCreate
        // returns false.
        FbeConfig.getInstance().enabled = false;
        Context context = getContext();
        if (null == context) {
            VLog.e("NoFBEStateInitProvider", "context is null");
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        // SDK init needs an Application instance. Otherwise it is skipped, while onCreate still
        // returns true.
        if (applicationContext instanceof Application) {
            SdkInitUtil.tryInitCommonNoFbeSupportSdk((Application) applicationContext, 2);
        }
        VLog.i("NoFBEStateInitProvider", "---------onCreate end --------");
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
