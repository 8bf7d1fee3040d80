/*
 * Provides no data: query, getType and insert return null, and delete and update report zero rows,
 * so the provider exists only for its onCreate hook. Android creates content providers at process
 * start, before Application.onCreate runs. onCreate uses that point to hand the provider's context
 * to AppInitializer.initEarly.
 */
package com.evmerel.account.fbe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evmerel.account.base.core.AppInitializer;
import com.vivo.ic.VLog;

/**
 * apk 拉起最早创建的 Provider
 */
public class AppFirstCreateProvider extends ContentProvider {
    private static final String TAG = "BBKAccount-AppFirstCreateProvider";

    @Override
    public boolean onCreate() {
        Log.i(TAG, "---------onCreate start---------");
        Context context = getContext();
        if (context == null) {
            Log.i(TAG, "context is null");
            // Returning false reports a failed start, and initEarly is then skipped entirely.
            return false;
        }

        AppInitializer.initEarly(context);
        VLog.i("AppFirstCreateProvider", "---------onCreate end --------");
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any query through this provider yields a null cursor.
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
