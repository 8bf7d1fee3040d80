/*
 * Exposes the two tables of ChildAccountDbHelper through a ContentProvider. URI_MATCHER maps the
 * authority plus a table-name path to a code, and query, insert, update and delete switch on that
 * code to pick the table. They then pass the selection, arguments and values straight to
 * SQLiteDatabase. onCreate fetches the shared helper, and insert also fetches it if the field is
 * still null. Failures are handled per method: query and insert log them and return null, while
 * update and delete log them and rethrow.
 */
package com.evmerel.account.base.data.db.childaccount;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.ic.VLog;

/**
 * Providers are designed to be accessed remotely, so be careful when writing a provider.
 */

@Deprecated
public class ChildAccountProvider extends ContentProvider {

    private static final String TAG = "ChildAccountProvider";
    private SQLiteOpenHelper mSQLiteOpenHelper;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int AUTO_LOGIN = 0;
    private static final int CHILD_ACCOUNT = 1;

    static {
        // Each path is a single bare table name, so a URI matches only when its path is exactly
        // that segment. Any other path, including a URI returned by insert with an id appended,
        // gives NO_MATCH and falls to the default case.
        URI_MATCHER.addURI(ChildAccountDbHelper.ChildAccountInfo.AUTOHORITY,
                ChildAccountDbHelper.ChildAccountInfo.AUTO_LOGIN_TABLE, AUTO_LOGIN);
        URI_MATCHER.addURI(ChildAccountDbHelper.ChildAccountInfo.AUTOHORITY,
                ChildAccountDbHelper.ChildAccountInfo.CHILD_ACCOUNT_TABLE, CHILD_ACCOUNT);
    }

    /**
     * The unknown-URI exception is thrown inside the try, so it is caught and logged like a
     * database error, and the caller gets a null cursor instead of an exception.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor queryCursor = null;
        try {
            SQLiteDatabase database = mSQLiteOpenHelper.getReadableDatabase();
            int matched = URI_MATCHER.match(uri);
            switch (matched) {
                case AUTO_LOGIN:
                    queryCursor = database.query(ChildAccountDbHelper.ChildAccountInfo.AUTO_LOGIN_TABLE,
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case CHILD_ACCOUNT:
                    queryCursor = database.query(ChildAccountDbHelper.ChildAccountInfo.CHILD_ACCOUNT_TABLE,
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }catch (Exception e){
            VLog.e(TAG, "", e);
        }
        return queryCursor;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Always works on a new, non-null ContentValues. When the caller gave none, the set is
        // empty and nullColumnHack is null, so SQLite has no column to insert, the insert yields
        // -1 and this method returns null.
        if (null == values) {
            values = new ContentValues();
        } else {
            values = new ContentValues(values);
        }

        // Covers the case where onCreate left the helper unset, for example when it returned false
        // for a missing Context.
        if (null == mSQLiteOpenHelper) {
            mSQLiteOpenHelper = ChildAccountDbHelper.getInstance(getContext());
        }
        String tableName;
        int matched = URI_MATCHER.match(uri);
        VLog.i(TAG, "tableUri" + uri + "code" + matched);
        switch (matched) {
            case AUTO_LOGIN:
                tableName = ChildAccountDbHelper.ChildAccountInfo.AUTO_LOGIN_TABLE;
                break;
            case CHILD_ACCOUNT:
                tableName = ChildAccountDbHelper.ChildAccountInfo.CHILD_ACCOUNT_TABLE;
                break;
            default:
                // Thrown outside the try, so an unknown URI reaches the caller as an exception,
                // unlike in query.
                throw new IllegalArgumentException("Unknown URI " + uri + "code" + matched);
        }
        try {
            SQLiteDatabase database = mSQLiteOpenHelper.getWritableDatabase();
            long rowId = database.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure. Any other row id is appended to the
            // request URI, so row 5 inserted through the childAccountInfo path gives that URI
            // followed by /5.
            if (rowId >= 0) {
                return ContentUris.withAppendedId(uri, rowId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * Returning false when there is no Context leaves mSQLiteOpenHelper null.
     */
    @Override
    public final boolean onCreate() {
        VLog.i(TAG, "---------onCreate---------");
        Context context = getContext();
        if (null == context) {
            VLog.e(TAG, "context is null");
            return false;
        }
        mSQLiteOpenHelper = ChildAccountDbHelper.getInstance(context);
        VLog.i(TAG, "-----------onCreate end-------------");
        return true;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int row = 0;
        try {
            SQLiteDatabase database = mSQLiteOpenHelper.getWritableDatabase();
            int matched = URI_MATCHER.match(uri);
            switch (matched) {
                case AUTO_LOGIN:
                    row = database.update(ChildAccountDbHelper.ChildAccountInfo.AUTO_LOGIN_TABLE,
                            values, selection, selectionArgs);
                    break;
                case CHILD_ACCOUNT:
                    row = database.update(ChildAccountDbHelper.ChildAccountInfo.CHILD_ACCOUNT_TABLE,
                            values, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }catch (Exception e){
            VLog.e(TAG, "", e);
            // Precise rethrow lets this compile without a throws clause, because the try body
            // throws only unchecked exceptions. Callers therefore see both database errors and the
            // unknown-URI exception.
            throw e;
        }
        return row;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int row = 0;
        try {
            SQLiteDatabase database = mSQLiteOpenHelper.getWritableDatabase();
            int matched = URI_MATCHER.match(uri);
            switch (matched) {
                case AUTO_LOGIN:
                    row = database.delete(ChildAccountDbHelper.ChildAccountInfo.AUTO_LOGIN_TABLE,
                            selection, selectionArgs);
                    break;
                case CHILD_ACCOUNT:
                    // With a null selection every matching table row is removed, but
                    // SQLiteDatabase.delete then reports 0, so the returned count is only
                    // meaningful when a selection is given.
                    row = database.delete(ChildAccountDbHelper.ChildAccountInfo.CHILD_ACCOUNT_TABLE,
                            selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }catch (Exception e){
            VLog.e(TAG, "", e);
            throw e;
        }
        return row;
    }
}
