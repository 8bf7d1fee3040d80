/*
 * A ContentProvider used only for its onCreate hook, which Android runs during process startup
 * before Application.onCreate. It initialises the FBE-supporting SDKs there. Every data method
 * returns null or 0, so the provider serves no data.
 */
package com.evmerel.account.application.fbe;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.evmerel.account.base.helper.SdkInitUtil;
import com.vivo.ic.VLog;

public class AppFirstCreateProvider extends ContentProvider {
    private static final String LOGTAG = "BBKAccount-AppFirstCreateProvider";

    @SuppressLint("LongLogTag")
    @Override
    public final boolean onCreate() {
        Log.i(LOGTAG, "---------onCreate start---------");
        Context context = getContext();
        // Without a context no SDK is initialised, and onCreate reports failure.
        if (null == context) {
            Log.i(LOGTAG, "context is null");
            return false;
        }
        SdkInitUtil.initProviderRequiredFbeSupportSdk(context);
        VLog.i("AppFirstCreateProvider", "---------onCreate end --------");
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
