/*
 * Exposes the single fingerprint history table through a ContentProvider. No method uses the URI
 * to choose a table: each passes the projection, selection, arguments and values straight to
 * SQLiteDatabase on that table. onCreate fetches the shared FingerprintLoginDbHelper that every
 * data method then uses. Each data method catches and logs any exception and returns an empty
 * result: null for query and insert, 0 for update and delete.
 */
package com.evmerel.account.base.data.db.fingerprintlogin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.viewpager2.adapter.LogHelpers;

import com.vivo.ic.VLog;

/**
 * Providers are designed to be accessed remotely, so be careful when writing a provider.
 */

@Deprecated
public class FingerprintLoginProvider extends ContentProvider {
    private static final String TAG = "FingerprintProvider";
    private FingerprintLoginDbHelper mFingerprintLoginDbHelper;

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null when the helper is missing or the query throws, so callers must handle a null
        // cursor.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mFingerprintLoginDbHelper.getReadableDatabase();
            cursor = database.query(FingerprintLoginDbHelper.FingerprintInfo.FINGERPRINT_TABLE,
                    projection, selection, selectionArgs, null, null, sortOrder);
        }catch(Exception e){
            VLog.e(TAG, "", e);

        }
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        VLog.i(TAG, "------insert()-------");
        try {
            SQLiteDatabase database = mFingerprintLoginDbHelper.getWritableDatabase();
            long id = database.insert(FingerprintLoginDbHelper.FingerprintInfo.FINGERPRINT_TABLE, null, values);
            // -1 marks a failed insert. Otherwise the row id is appended to the request URI, so id
            // 3 gives that URI followed by /3.
            if (id != -1) {
                return ContentUris.withAppendedId(uri, id);
            }
        }catch (Exception e){
            VLog.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public final boolean onCreate() {
        VLog.i(TAG, "------onCreate------");
        // Returning false leaves the helper null. Later calls then fail inside their try blocks
        // and return null or 0.
        if(null == getContext()){
            VLog.e(TAG, "context is null");
            return false;
        }
        mFingerprintLoginDbHelper = FingerprintLoginDbHelper.getInstance(getContext());
        VLog.i(TAG, "------onCreate end------");
        return true;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int row = 0;
        try {
            SQLiteDatabase database = mFingerprintLoginDbHelper.getWritableDatabase();
            row = database.update(FingerprintLoginDbHelper.FingerprintInfo.FINGERPRINT_TABLE,
                    values, selection, selectionArgs);
        }catch(Exception e){
            VLog.e(TAG, "", e);
        }
        return row;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        LogHelpers.logValue("------delete--------", selection, TAG);
        int row = 0;
        try {
            SQLiteDatabase database = mFingerprintLoginDbHelper.getWritableDatabase();
            // A null selection deletes every row, but SQLiteDatabase.delete then returns 0, so the
            // count is only meaningful when a selection is given.
            row = database.delete(FingerprintLoginDbHelper.FingerprintInfo.FINGERPRINT_TABLE,
                    selection, selectionArgs);
        }catch (Exception e){
            VLog.e(TAG, "", e);
        }
        return row;
    }

}
