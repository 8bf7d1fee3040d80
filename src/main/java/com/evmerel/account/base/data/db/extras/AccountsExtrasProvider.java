/*
 * Serves the accounts and extras tables to other apps through four content URIs: one for each
 * table and one for each row by _id. Each data call first reports the calling package and refuses
 * it unless it is allowed. It then maps the URI to a table, collects conditions in a
 * SelectionBuilder, runs the statement on the shared Room database and notifies observers.
 * onCreate must have stored the open helper before any data call. Query results pass their strings
 * through FunctionUtils.sanitize by way of a cursor wrapper.
 */
package com.evmerel.account.base.data.db.extras;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import dornelor.support.SdkInfoAdapter;
import com.evmerel.account.base.utils.SelectionBuilder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/**
 * Content provider over the accounts and extras tables of AccountsDataBase. Every operation except
 * getType checks CallingPkgWhiteListManager before it touches the database.
 */
public class AccountsExtrasProvider extends ContentProvider {
    /**
     * Taken from the shared Room database in onCreate. It stays unset when onCreate finds no
     * context.
     */
    SupportSQLiteOpenHelper database;

    /**
     * Table codes are odd and single-row codes are even. A row code means the last path segment is
     * the row's _id.
     */
    private static final int ACCOUNTS = 1;
    private static final int ACCOUNTS_ID = 2;
    private static final int ACCOUNT_EXTRAS = 3;
    private static final int ACCOUNT_EXTRAS_ID = 4;
    private static final UriMatcher uriMatcher;
    static {
        // The # matches only a numeric segment. A path such as accounts/abc gets NO_MATCH, so each
        // data method throws UnsupportedOperationException for an allowed caller.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.evmerel.account.accounts.extras", "accounts", ACCOUNTS);
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "accounts/#", ACCOUNTS_ID);
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "extras", ACCOUNT_EXTRAS);
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "extras/#", ACCOUNT_EXTRAS_ID);
    }

    @Override
    public boolean onCreate() {
        VLog.i("AccountSystemProvider", "onCreate");
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // Only the open helper is kept here. The database file is opened by the first data call
        // that asks for a readable or writable database.
        database = AccountsDataBase.getInstance(context).getOpenHelper();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String className = FunctionUtils.getCallingPkgName(this);
        // The call is reported with the caller before the check, and reported again as forbidden
        // if the check fails.
        SdkInfoAdapter.reportBackgroundStart(AccountsExtrasProvider.class.getSimpleName(), "delete", className, className);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(className)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountsExtrasProvider.class.getSimpleName(), "delete", className);
            // A refused delete returns 0, the same result as a delete that matched no rows.
            return 0;
        }

        int count = 0;
        SupportSQLiteDatabase db = database.getWritableDatabase();

        SelectionBuilder queryBuilder = new SelectionBuilder();
        int matchUri = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "delete :" + matchUri);
        switch (matchUri) {
            case ACCOUNTS:
                queryBuilder.table("accounts");
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.delete(db);
                break;
            case ACCOUNT_EXTRAS:
                queryBuilder.table("extras");
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.delete(db);
                break;
            case ACCOUNT_EXTRAS_ID:
                queryBuilder.table("extras");
                // The _id from the path is added as a condition before the caller's selection. For
                // extras/7, its argument is the string "7".
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.delete(db);
                break;
            case ACCOUNTS_ID:
                // Deleting accounts rows also removes their extras through the cascade foreign
                // key, which onOpen enables on each connection.
                queryBuilder.table("accounts");
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.delete(db);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        if (context != null) {
            // Observers of the request URI are notified even when count is 0. The false argument
            // asks for no network sync.
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int matchUri = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "match :" + matchUri);
        // Maps each code to a MIME type: dir for table URIs and item for single rows. Unknown URIs
        // throw.
        switch (matchUri) {
            case ACCOUNTS:
                return ("vnd.android.cursor.dir/vnd.account.entries");
            case ACCOUNTS_ID:
                return ("vnd.android.cursor.item/vnd.account.entry");
            case ACCOUNT_EXTRAS:
                return ("vnd.android.cursor.dir/vnd.account.extras.entries");
            case ACCOUNT_EXTRAS_ID:
                return ("vnd.android.cursor.item/vnd.account.extras.entry");
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String className = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountsExtrasProvider.class.getSimpleName(), "insert", className, className);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(className)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountsExtrasProvider.class.getSimpleName(), "insert", className);
            // A refused insert returns null, the same result as an insert that created no row.
            return null;
        }
        SupportSQLiteDatabase db = database.getWritableDatabase();
        Uri newUri = null;
        long insertId;
        int matchUri = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "insert :" + matchUri);
        switch (matchUri) {

            case ACCOUNTS:
                // 5: replace the existing row on conflict
                insertId = db.insert("accounts", 5, values);
                // SQLite returns -1 when no row is written, so only a positive id builds a URI;
                // for example, id 12 gives the entry URI ending in /12. A replaced row gets a new
                // _id unless the values carry one, because the old row is deleted first.
                if (insertId > 0) {
                    newUri = ContentUris.withAppendedId(AccountsExtrasContract.ACCOUNT_ENTRY_CONTENT_URI, insertId);
                }
                break;
            case ACCOUNTS_ID:
                throw new UnsupportedOperationException("Insert account not supported on URI: " + uri);
            case ACCOUNT_EXTRAS:
                // The values must carry accounts_id. It is NOT NULL and, with foreign keys on,
                // must name an existing account.
                insertId = db.insert("extras", 5, values);
                if (insertId > 0) {
                    newUri = ContentUris.withAppendedId(AccountsExtrasContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI, insertId);
                }
                break;
            case ACCOUNT_EXTRAS_ID:
                throw new UnsupportedOperationException("Insert account extra not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        // Unlike delete and update, insert notifies the new row's URI, and only after a row was
        // created.
        if (newUri != null && context != null) {
            context.getContentResolver().notifyChange(newUri, null, false);
        }
        return newUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String className = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountsExtrasProvider.class.getSimpleName(), "query", className, className);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(className)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountsExtrasProvider.class.getSimpleName(), "query", className);
            // A refused query returns null instead of an empty cursor, so callers must handle
            // null.
            return null;
        }
        // Reads use the readable database. The switch only sets the table and conditions, and the
        // query runs once after it.
        SupportSQLiteDatabase db = database.getReadableDatabase();

        SelectionBuilder queryBuilder = new SelectionBuilder();
        int matchUri = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "query :" + matchUri);
        switch (matchUri) {
            case ACCOUNTS:
                queryBuilder.table("accounts");
                queryBuilder.where(selection, selectionArgs);
                break;
            case ACCOUNT_EXTRAS:
                queryBuilder.table("extras");
                queryBuilder.where(selection, selectionArgs);
                break;
            case ACCOUNT_EXTRAS_ID:
                queryBuilder.table("extras");
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                break;
            case ACCOUNTS_ID:
                queryBuilder.table("accounts");
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Cursor cursor = queryBuilder.query(db, projection, sortOrder);
        // The wrapper changes only getString. Every other getter returns the stored value
        // unchanged.
        Cursor wrapper = new SanitizedCursor(cursor);
        Context context = getContext();
        if (context != null) {
            // The cursor watches the request URI and the URIs below it. A caller's observer
            // therefore hears the change notifications that delete, update and insert send for
            // those URIs.
            wrapper.setNotificationUri(context.getContentResolver(), uri);
        }
        return wrapper;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String className = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountsExtrasProvider.class.getSimpleName(), "update", className, className);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(className)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountsExtrasProvider.class.getSimpleName(), "update", className);
            // A refused update returns 0, the same result as an update that matched no rows.
            return 0;
        }

        // The table and condition mapping is the same as in delete. The count is the number of
        // rows the update touched.
        SelectionBuilder queryBuilder = new SelectionBuilder();
        SupportSQLiteDatabase db = database.getWritableDatabase();
        int matchUri = uriMatcher.match(uri);

        int count = 0;
        VLog.i("AccountSystemProvider", "update :" + matchUri);
        switch (matchUri) {
            case ACCOUNTS:
                queryBuilder.table("accounts");
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.update(db, values);
                break;
            case ACCOUNT_EXTRAS:
                queryBuilder.table("extras");
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.update(db, values);
                break;
            case ACCOUNT_EXTRAS_ID:
                queryBuilder.table("extras");
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.update(db, values);
                break;
            case ACCOUNTS_ID:
                queryBuilder.table("accounts");
                queryBuilder.where("_id=?", uri.getLastPathSegment());
                queryBuilder.where(selection, selectionArgs);
                count = queryBuilder.update(db, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }

    /**
     * Passes every call through to the wrapped cursor except getString.
     */
    private static class SanitizedCursor extends CursorWrapper {
        public SanitizedCursor(Cursor cursor) {
            super(cursor);
        }

        @Override
        public String getString(int columnIndex) {
            // Runs on each call, so reading the same column twice sanitizes it twice.
            return FunctionUtils.sanitize(super.getString(columnIndex));
        }
    }
}
