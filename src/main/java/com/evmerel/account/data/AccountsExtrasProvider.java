/*
 * Exposes two tables, accounts and extras, through a content provider whose URIs select either a
 * whole table or one row by numeric id. Every delete, insert, query and update first resolves the
 * calling package and logs the access. If the whitelist rejects the package, the call logs a
 * denial and returns 0 or null. Allowed calls map the URI to a table through the shared static
 * matcher, narrow single-row URIs with an _id condition plus the caller's selection, and hand the
 * work to a QueryBuilder or to the database object. onCreate must run first because it sets the
 * database field the other methods read; writes then notify observers and queries register for
 * notifications.
 */
package com.evmerel.account.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import b.i.a.g;
import b.i.a.h;
import com.evmerel.account.data.accountdb.AccountsDataBase;
import com.evmerel.account.data.accountdb.AccountsUris;
import com.evmerel.account.fbe.AccessLogger;
import com.evmerel.account.manager.AppWhitelistManager;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.QueryBuilder;
import com.vivo.ic.VLog;

public class AccountsExtrasProvider extends ContentProvider {

    /**
     * Set only in onCreate from the AccountsDataBase singleton and read by every data method; it
     * keeps its default null if onCreate returned false.
     */
    h database;

    /**
     * Match codes for the four URI shapes: 1 and 3 address a whole table, 2 and 4 a single row
     * whose id is the last path segment.
     */
    private static final int ONE_ACCOUNT = 2;
    private static final int ONE_EXTRA = 4;
    private static final int ALL_ACCOUNTS = 1;
    private static final int ALL_EXTRAS = 3;

    /**
     * A URI that fits no pattern yields NO_MATCH, which reaches the throwing branch in every
     * method, so unknown paths fail with UnsupportedOperationException rather than returning an
     * empty result.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "accounts", ALL_ACCOUNTS);
        // The # wildcard matches only a numeric segment, so accounts/12 gives ONE_ACCOUNT while
        // accounts/abc gives no match.
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "accounts/#", ONE_ACCOUNT);
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "extras", ALL_EXTRAS);
        uriMatcher.addURI("com.evmerel.account.accounts.extras", "extras/#", ONE_EXTRA);
    }

    /**
     * Deletes from the matched table and returns the builder's count, or 0 for a rejected caller.
     * For accounts/7 the builder first receives _id=? with argument "7" and then the caller's
     * selection, so both conditions are handed to it before delete runs.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The calling package is both the identity written to the access log and the whitelist
        // key; the access is logged before the check, so denied calls appear in the log too.
        String pkgName = AppUtils.getCallingPackage(this);
        AccessLogger.getInstance().logAccess(AccountsExtrasProvider.class.getSimpleName(), "delete",
                pkgName, pkgName);
        if (!AppWhitelistManager.getInstance().isAllowed(pkgName)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            AccessLogger.getInstance().logDenied(AccountsExtrasProvider.class.getSimpleName(),
                    "delete", pkgName);
            return 0;
        }
        g connection = database.A();
        QueryBuilder queryBuilder = new QueryBuilder();
        int count;
        int matchResult = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "delete :" + matchResult);
        switch (matchResult) {
        case AccountsExtrasProvider.ALL_ACCOUNTS:
            queryBuilder.from("accounts");
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.delete(connection);
            break;
        case AccountsExtrasProvider.ONE_ACCOUNT:
            queryBuilder.from("accounts");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.delete(connection);
            break;
        case AccountsExtrasProvider.ALL_EXTRAS:
            queryBuilder.from("extras");
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.delete(connection);
            break;
        case AccountsExtrasProvider.ONE_EXTRA:
            queryBuilder.from("extras");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.delete(connection);
            break;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers of the request URI are notified after any matched delete, even one that
        // removed no rows; the null check covers a provider with no context.
        Context context = getContext();
        if (context != null)
            context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    /**
     * Maps each match code to a MIME type, dir for table URIs and item for single-row URIs. Unlike
     * the data methods it does no package check and no logging of access.
     */
    @Override
    public String getType(Uri uri) {
        int matchResult = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "match :" + matchResult);
        switch (matchResult) {
        case AccountsExtrasProvider.ALL_ACCOUNTS:
            return "vnd.android.cursor.dir/vnd.account.entries";
        case AccountsExtrasProvider.ONE_ACCOUNT:
            return "vnd.android.cursor.item/vnd.account.entry";
        case AccountsExtrasProvider.ALL_EXTRAS:
            return "vnd.android.cursor.dir/vnd.account.extras.entries";
        case AccountsExtrasProvider.ONE_EXTRA:
            return "vnd.android.cursor.item/vnd.account.extras.entry";
        }
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    /**
     * Inserts only through table URIs; the single-row URIs throw UnsupportedOperationException
     * because the id comes from the insert itself. A returned id of 42 for accounts yields
     * ACCOUNTS_CONTENT_URI with /42 appended, while an id of 0 or less leaves the result null and
     * skips notification.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String pkgName = AppUtils.getCallingPackage(this);
        AccessLogger.getInstance().logAccess(AccountsExtrasProvider.class.getSimpleName(), "insert",
                pkgName, pkgName);
        if (!AppWhitelistManager.getInstance().isAllowed(pkgName)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            AccessLogger.getInstance().logDenied(AccountsExtrasProvider.class.getSimpleName(),
                    "insert", pkgName);
            return null;
        }
        g connection = database.A();
        Uri insertUri = null;

        long id;

        int matchResult = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "insert :" + matchResult);
        switch (matchResult) {
        case AccountsExtrasProvider.ALL_ACCOUNTS:
            // Values go to connection.H with SQLiteDatabase.CONFLICT_REPLACE, and the long it
            // returns is treated as the new row id.
            id = connection.H("accounts", SQLiteDatabase.CONFLICT_REPLACE, values);
            if (id > 0) {
                // The result is built on AccountsUris.ACCOUNTS_CONTENT_URI, not on the request
                // URI, so callers get that row URI back.
                insertUri = ContentUris.withAppendedId(AccountsUris.ACCOUNTS_CONTENT_URI, id);
            }
            break;
        case AccountsExtrasProvider.ALL_EXTRAS:
            id = connection.H("extras", SQLiteDatabase.CONFLICT_REPLACE, values);
            if (id > 0) {
                insertUri = ContentUris.withAppendedId(AccountsUris.EXTRAS_CONTENT_URI, id);
            }
            break;
        case AccountsExtrasProvider.ONE_EXTRA:
            throw new UnsupportedOperationException("Insert account extra not supported on URI: " + uri);
        case AccountsExtrasProvider.ONE_ACCOUNT:
            throw new UnsupportedOperationException("Insert account not supported on URI: " + uri);
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        // Notification targets the new row URI rather than the table URI that was requested.
        if (insertUri != null && context != null) {
            context.getContentResolver().notifyChange(insertUri, null, false);
        }
        return insertUri;
    }

    /**
     * Returns false without a context, which leaves database null; otherwise caches the handle
     * from the AccountsDataBase singleton for every later call.
     */
    @Override
    public boolean onCreate() {
        VLog.i("AccountSystemProvider", "onCreate");
        Context context = getContext();
        if (context == null)return false;
        AccountsDataBase dataBase = AccountsDataBase.getInstance(context);
        database = dataBase.getDatabase();
        return true;
    }

    /**
     * Uses the handle from database.x(), whereas delete, insert and update call database.A(). A
     * rejected caller receives null, not an empty cursor, so callers must handle a null result.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String pkgName = AppUtils.getCallingPackage(this);
        AccessLogger.getInstance().logAccess(AccountsExtrasProvider.class.getSimpleName(), "query",
                pkgName, pkgName);
        if (!AppWhitelistManager.getInstance().isAllowed(pkgName)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            AccessLogger.getInstance().logDenied(AccountsExtrasProvider.class.getSimpleName(),
                    "query", pkgName);
            return null;
        }
        g connection = database.x();
        QueryBuilder queryBuilder = new QueryBuilder();

        int matchResult = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "query :" + matchResult);
        switch (matchResult) {
        case AccountsExtrasProvider.ALL_ACCOUNTS:
            queryBuilder.from("accounts");
            queryBuilder.where(selection, selectionArgs);
            break;
        case AccountsExtrasProvider.ONE_ACCOUNT:
            queryBuilder.from("accounts");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            break;
        case AccountsExtrasProvider.ALL_EXTRAS:
            queryBuilder.from("extras");
            queryBuilder.where(selection, selectionArgs);
            break;
        case AccountsExtrasProvider.ONE_EXTRA:
            queryBuilder.from("extras");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            break;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Projection and sortOrder pass straight to the builder, and its raw cursor is wrapped in
        // AccountsCursor before it is returned.
        Cursor rawCursor = queryBuilder.query(connection, projection, sortOrder);
        Cursor cursor = new AccountsCursor(rawCursor);

        Context context = getContext();
        // Ties the returned cursor to change notifications for the request URI, so resolvers
        // observing it learn of later notifyChange calls on that URI.
        if (context != null) {
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Follows the same table and _id routing as delete but passes values to the builder's update.
     * It notifies the request URI after any matched update, even one touching no rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String pkgName = AppUtils.getCallingPackage(this);
        AccessLogger.getInstance().logAccess(AccountsExtrasProvider.class.getSimpleName(), "update",
                pkgName, pkgName);
        if (!AppWhitelistManager.getInstance().isAllowed(pkgName)) {
            VLog.d("AccountSystemProvider", "------is not allowed package,  update forbid-----------");
            AccessLogger.getInstance().logDenied(AccountsExtrasProvider.class.getSimpleName(),
                    "update", pkgName);
            return 0;
        }
        QueryBuilder queryBuilder = new QueryBuilder();
        int count;
        g connection = database.A();
        int matchResult = uriMatcher.match(uri);
        VLog.i("AccountSystemProvider", "update :" + matchResult);
        switch (matchResult) {
        case AccountsExtrasProvider.ALL_ACCOUNTS:
            queryBuilder.from("accounts");
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.update(connection, values);
            break;
        case AccountsExtrasProvider.ONE_ACCOUNT:
            queryBuilder.from("accounts");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.update(connection, values);
            break;
        case AccountsExtrasProvider.ALL_EXTRAS:
            queryBuilder.from("extras");
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.update(connection, values);
            break;
        case AccountsExtrasProvider.ONE_EXTRA:
            queryBuilder.from("extras");
            queryBuilder.where("_id=?", uri.getLastPathSegment());
            queryBuilder.where(selection, selectionArgs);
            count = queryBuilder.update(connection, values);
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
}
