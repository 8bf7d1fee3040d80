/*
 * Runs application initialization from a content provider's onCreate. It first marks the user as
 * unlocked in the AccountStateManager singleton, then calls AppInitializer.initApplication with
 * the Application and argument 2. The data methods are stubs that return null or zero, so the
 * provider serves no rows.
 */
package com.evmerel.account.fbe;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.evmerel.account.base.core.AppInitializer;
import com.evmerel.account.base.state.AccountStateManager;
import com.vivo.ic.VLog;

public class NoFBEStateInitProvider extends ContentProvider {
    private static final String TAG = "NoFBEStateInitProvider";

    @Override
    public boolean onCreate() {
        VLog.i(TAG, "---------onCreate start---------");
        // 更新用户锁的状态
        AccountStateManager.getInstance().setUserLocked(false);
        // The unlocked state is recorded before this null check, so it is set even when onCreate
        // returns false.
        Context context = getContext();
        if (context == null) {
            VLog.e(TAG, "context is null");
            return false;
        }

        // If the application context is not an Application, initialization is skipped, yet
        // onCreate still returns true.
        if (context.getApplicationContext() instanceof Application) {
            AppInitializer.initApplication((Application) context.getApplicationContext(), 2);
        }
        VLog.i(TAG, "---------onCreate end --------");
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
