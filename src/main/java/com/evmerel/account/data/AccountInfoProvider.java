/*
 * Exposes account data to other apps through a ContentProvider. query, insert, bulkInsert, update
 * and delete each log the caller, refuse a non-whitelisted caller with null or 0, and then map the
 * URI to a code through the shared static UriMatcher. Table codes go to SQLite through the helper
 * set in onCreate. The recovery codes build key/value rows from a recovery store, an RpmbManager
 * map or the logged-in AccountManager, and the reinstall path falls back to the recovery path.
 * insert, update and delete notify the content resolver after writing, so cursors returned by
 * query see the change.
 */
package com.evmerel.account.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.fbe.AccessLogger;
import com.evmerel.account.fbe.EncryptedPrefs;
import com.evmerel.account.recovery.AccountRecovery;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.manager.AppWhitelistManager;
import com.evmerel.account.manager.RpmbManager;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.CollectionUtils;
import com.evmerel.account.utils.SignatureUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for authority "com.evmerel.account.accountinfo". Codes 0 to 3 are SQLite tables, with 1
 * being one accountinfo row by _id. Codes 4 and 5 build key/value MatrixCursors in memory. Both
 * reject insert, and delete supports only 4.
 */
public class AccountInfoProvider extends ContentProvider {
    /**
     * Identity column maps handed to SQLiteQueryBuilder in query, one for codes 0 and 1, one for
     * code 2 and one for code 3; a column has to be listed here to be projected through this
     * provider.
     */
    private static HashMap<String, String> accountInfoColumns = new HashMap();
    private static HashMap<String, String> sdkAccountInfoColumns = new HashMap();
    private static HashMap<String, String> sdkEventInfoColumns = new HashMap();
    /**
     * -1 is UriMatcher.NO_MATCH, so an unregistered URI matches no code and falls to the else
     * branches that throw IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Set in onCreate; insert also fills it when it is still null, while the other operations use
     * it directly.
     */
    private SQLiteOpenHelper dbHelper;

    static {
        uriMatcher.addURI("com.evmerel.account.accountinfo", "accountinfo", 0);
        // The # wildcard matches only a numeric segment, so a code 1 URI always has a digits-only
        // id at path segment 1, which query and update read.
        uriMatcher.addURI("com.evmerel.account.accountinfo", "accountinfo/#", 1);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkaccountinfo", 2);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkeventinfo", 3);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "recoveryAccountInfo", 4);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "reinstallRomAccountInfo", 5);
        accountInfoColumns.put("_id", "_id");
        accountInfoColumns.put("id", "id");
        accountInfoColumns.put("uuid", "uuid");
        accountInfoColumns.put("vivoToken", "vivoToken");
        accountInfoColumns.put("name", "name");
        accountInfoColumns.put("phonenum", "phonenum");
        accountInfoColumns.put("email", "email");
        accountInfoColumns.put("openid", "openid");
        sdkAccountInfoColumns.put("_id", "_id");
        sdkAccountInfoColumns.put("id", "id");
        sdkAccountInfoColumns.put("vivoToken", "vivoToken");
        sdkAccountInfoColumns.put("name", "name");
        sdkAccountInfoColumns.put("pacakgefrom", "pacakgefrom");
        sdkAccountInfoColumns.put("openid", "openid");
        sdkEventInfoColumns.put("_id", "_id");
        sdkEventInfoColumns.put("eventid", "eventid");
        sdkEventInfoColumns.put("model", "model");
        sdkEventInfoColumns.put("imei", "imei");
        sdkEventInfoColumns.put("time", "time");
        sdkEventInfoColumns.put("vercode", "vercode");
        sdkEventInfoColumns.put("param", "param");
        sdkEventInfoColumns.put("pacakgefrom", "pacakgefrom");
        sdkEventInfoColumns.put("openid", "openid");
        Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
    }

    /**
     * Returns the empty string when the API level is below 19 or getCallingPackage throws; callers
     * pass the result through AppUtils.formatPackageName before comparing it.
     */
    private String getCallingPackageName() {
        String callingPackage = "";
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                callingPackage = getCallingPackage();
            }
        } catch (Exception e) {
            VLog.e("AccountInfoProvider", "--getCallingPkgName()--", e);
        }
        return callingPackage;
    }

    /**
     * Builds the key/value cursor for code 4 from one of three sources: nothing when the
     * setup-wizard package calls after an openid is stored, the recovery store when the new
     * recovery mode is supported, and the logged-in account otherwise.
     */
    private MatrixCursor getRecoveryAccountCursor() {
        VLog.i("AccountInfoProvider", "RECOVERY_ACCOUNT");
        String formatPackageName = AppUtils.formatPackageName(getCallingPackageName());
        VLog.i("AccountInfoProvider", "Recovery call packageName : " + formatPackageName);
        // A non-empty stored openid makes the setup-wizard caller get null here, before any
        // recovery data is read; other callers continue.
        if ("com.vivo.setupwizard".equals(formatPackageName) && !TextUtils.isEmpty(EncryptedPrefs.getInstance().getString("openid", null))) {
            VLog.i("AccountInfoProvider", "SetUpWizard has break, return null");
            return null;
        } else if (AppUtils.isSetUpWizardSupportNewRecovery(getContext())) {
            VLog.i("AccountInfoProvider", "isSetUpWizardSupportNewRecovery");
            // With no recovered account, null is returned without opening the recovery cursor.
            if (AccountRecovery.getInstance().getAccountInfo() == null) {
                VLog.i("AccountInfoProvider", "recovery have no account");
                return null;
            }
            Cursor recoveryCursor = AccountRecovery.getInstance().getRecoveryCursor();
            // A missing or empty cursor is closed if present, and the recovery account is cleared
            // before null is returned.
            if (recoveryCursor == null || !recoveryCursor.moveToFirst()) {
                if (recoveryCursor != null) {
                    recoveryCursor.close();
                }
                AccountRecovery.getInstance().clearRecoveryAccount();
                return null;
            }
            VLog.i("AccountInfoProvider", "account recovery has data");
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"});
            String findPhoneState = "";
            // Each row gives the key in column 0 and the value in column 1. Only the four listed
            // keys with non-empty values are copied, and the find-phone state is kept aside, not
            // exposed. For example, a ("name","n1") row adds one row, while ("uuid","x") and
            // ("name","") add nothing.
            do {
                String key = recoveryCursor.getString(0);
                String value = recoveryCursor.getString(1);
                if ("name".equals(key) && !TextUtils.isEmpty(value)) {
                    matrixCursor.addRow(new Object[]{"name", value});
                } else if ("encryptPhone".equals(key) && !TextUtils.isEmpty(value)) {
                    matrixCursor.addRow(new Object[]{"encryptPhone", value});
                } else if ("encryptEmail".equals(key) && !TextUtils.isEmpty(value)) {
                    matrixCursor.addRow(new Object[]{"encryptEmail", value});
                } else if ("openid".equals(key) && !TextUtils.isEmpty(value)) {
                    matrixCursor.addRow(new Object[]{"openid", value});
                } else if ("findPhoneSwitchState".equals(key) && !TextUtils.isEmpty(value)) {
                    VLog.i("AccountInfoProvider", "findPhoneState :" + value);
                    findPhoneState = value;
                }
            } while (recoveryCursor.moveToNext());
            recoveryCursor.close();
            // Other callers get the rows whatever the find-phone state is, possibly zero rows. The
            // setup wizard gets them only when that state is "1"; otherwise the recovery account
            // is cleared and null is returned.
            if (!"com.vivo.setupwizard".equals(formatPackageName)) {
                return matrixCursor;
            }
            if ("1".equals(findPhoneState)) {
                return matrixCursor;
            }
            AccountRecovery.getInstance().clearRecoveryAccount();
            return null;
        } else {
            VLog.i("AccountInfoProvider", "not support new Recovery");
            // Path for systems without the new recovery mode: an account that is not logged in
            // yields null, and a logged-in one yields rows read from AccountManager.
            AccountManager instance = AccountManager.getInstance();
            if (!instance.isLogin()) {
                VLog.i("AccountInfoProvider", "account not login");
                return null;
            }
            VLog.i("AccountInfoProvider", "account is login");
            MatrixCursor accountCursor = new MatrixCursor(new String[]{"key", "value"});
            try {
                // The phone and email values are stored under the encryptPhone and encryptEmail
                // keys, the same key names the recovery path uses.
                String phoneNumber = instance.getPhoneNumber(true);
                VLog.i("AccountInfoProvider", "ph--o-ne :");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    VLog.i("AccountInfoProvider", "add ph--one");
                    accountCursor.addRow(new Object[]{"encryptPhone", phoneNumber});
                }
                String email = instance.getEmail(true);
                VLog.i("AccountInfoProvider", "email :" + email);
                if (!TextUtils.isEmpty(email)) {
                    VLog.i("AccountInfoProvider", "add email");
                    accountCursor.addRow(new Object[]{"encryptEmail", email});
                }
                // openid and name each try a second source when the first is empty; a field is
                // left out of the cursor only when both sources are empty.
                String openid = instance.getUserInfo("openid");
                if (TextUtils.isEmpty(openid)) {
                    openid = EncryptedPrefs.getInstance().getString("openid", null);
                }
                if (!TextUtils.isEmpty(openid)) {
                    VLog.i("AccountInfoProvider", "add openid");
                    accountCursor.addRow(new Object[]{"openid", openid});
                }
                String accountName = instance.getUserInfo("account_name");
                VLog.i("AccountInfoProvider", "name :" + accountName);
                if (TextUtils.isEmpty(accountName)) {
                    accountName = instance.getAccountName();
                }
                if (!TextUtils.isEmpty(accountName)) {
                    VLog.i("AccountInfoProvider", "add name");
                    accountCursor.addRow(new Object[]{"name", accountName});
                }
                if (accountCursor.getCount() > 0) {
                    VLog.i("AccountInfoProvider", "cursor count > 0");
                }
            } catch (Exception e) {
                // After an exception, the rows already added are kept and the cursor is still
                // returned, possibly with no rows.
                VLog.i("AccountInfoProvider", "get account info Error");
                VLog.e("AccountInfoProvider", "", e);
            }
            return accountCursor;
        }
    }

    /**
     * Serves code 5 only to the setup-wizard package, and only while no openid is stored. It
     * prefers RpmbManager's account map and falls back to getRecoveryAccountCursor when the
     * reinstall-ROM lock is unsupported or the map is empty.
     */
    private MatrixCursor getReinstallRomAccountCursor() {
        VLog.i("AccountInfoProvider", "re-install rom account");
        String formatPackageName = AppUtils.formatPackageName(getCallingPackageName());
        VLog.i("AccountInfoProvider", "Recovery call packageName : " + formatPackageName);
        if (!"com.vivo.setupwizard".equals(formatPackageName)) {
            VLog.w("AccountInfoProvider", "getReinstallRomAccountCursor method call from wrong pkg: " + formatPackageName);
            return null;
        } else if (!TextUtils.isEmpty(EncryptedPrefs.getInstance().getString("openid", null))) {
            VLog.i("AccountInfoProvider", "SetUpWizard has break, return null");
            return null;
        } else if (!AppUtils.isSupportReinstallRomActiveLock(getContext())) {
            VLog.i("AccountInfoProvider", "system not support re-install rom active lock. rollback to recovery account.");
            // The fallback repeats the package and openid checks, and this caller has already
            // passed both of them.
            return getRecoveryAccountCursor();
        } else {
            Map<String, String> accountInfoMap = RpmbManager.getInstance().getAccountInfoMap();
            if (CollectionUtils.isEmpty(accountInfoMap)) {
                VLog.i("AccountInfoProvider", "rpmb empty, try recovery db.");
                return getRecoveryAccountCursor();
            }
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"});
            // Keys missing from the map give null, which TextUtils.isEmpty treats as empty, so
            // that row is skipped; rows are added in the order openid, phone, email, name.
            String findPhoneState = accountInfoMap.get("findPhoneSwitchState");
            String openid = accountInfoMap.get("openid");
            String encryptPhone = accountInfoMap.get("encryptPhone");
            String encryptEmail = accountInfoMap.get("encryptEmail");
            String name = accountInfoMap.get("name");
            if (!TextUtils.isEmpty(openid)) {
                matrixCursor.addRow(new Object[]{"openid", openid});
            }
            if (!TextUtils.isEmpty(encryptPhone)) {
                matrixCursor.addRow(new Object[]{"encryptPhone", encryptPhone});
            }
            if (!TextUtils.isEmpty(encryptEmail)) {
                matrixCursor.addRow(new Object[]{"encryptEmail", encryptEmail});
            }
            if (!TextUtils.isEmpty(name)) {
                matrixCursor.addRow(new Object[]{"name", name});
            }
            // Only the setup wizard gets this far, so the rows are returned only when
            // findPhoneSwitchState is "1"; in every other case the recovery account is cleared and
            // null is returned.
            if ("1".equals(findPhoneState)) {
                return matrixCursor;
            }
            AccountRecovery.getInstance().clearRecoveryAccount();
            return null;
        }
    }

    /**
     * Handles delete on code 4. It returns 1 only when the caller is the setup-wizard package,
     * that package's MD5 app signature equals a fixed value, a recovery account exists and
     * clearing it reports success. Every other case returns 0 and clears nothing.
     */
    private int removeRecoveryAccount() {
        VLog.i("AccountInfoProvider", "remove recovery account");
        String formatPackageName = AppUtils.formatPackageName(getCallingPackageName());
        VLog.i("AccountInfoProvider", "remove recovery call packageName : " + formatPackageName);
        if (!"com.vivo.setupwizard".equals(formatPackageName)) {
            VLog.w("AccountInfoProvider", "removeRecoveryAccount calling from wrong pkg. skip.");
            return 0;
        } else if (!"cb3817d94474ee58ab37d0825bd25f69".equals(SignatureUtils.getAppSignature(BaseLib.getContext(), formatPackageName, "md5"))) {
            VLog.d("AccountInfoProvider", "removeRecoveryAccount calling from wrong signature");
            return 0;
        } else if (AccountRecovery.getInstance().getAccountInfo() == null) {
            VLog.i("AccountInfoProvider", "recovery have no account");
            return 0;
        } else {
            return AccountRecovery.getInstance().clearRecoveryAccount() ? 1 : 0;
        }
    }

    /**
     * Inserts every row into one table inside a single transaction. It returns the array length
     * when no exception occurs; if any exception occurs it returns 0 and ends the transaction
     * without marking it successful, which rolls back the whole batch.
     */
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        String table;
        VLog.i("AccountInfoProvider", "----------bulkInsert()------------");
        // Each public operation logs the call before the whitelist check, so a refused caller
        // produces both a call entry and a denied entry.
        String providerCallerPackage = AppUtils.getProviderCallerPackage(this);
        AccessLogger.getInstance().logCall(AccountInfoProvider.class.getSimpleName(), "bulkInsert", providerCallerPackage, providerCallerPackage);
        if (!AppWhitelistManager.getInstance().isAllowedPackage(providerCallerPackage)) {
            VLog.d("AccountInfoProvider", "------is not allowed package, bulkInsert forbid-----------");
            AccessLogger.getInstance().logDenied(AccountInfoProvider.class.getSimpleName(), "bulkInsert", providerCallerPackage);
            return 0;
        }
        int match = uriMatcher.match(uri);
        // Code 1 is accepted here, but its id segment is not used; rows go into accountinfo
        // exactly as for code 0.
        if (match == 0 || match == 1) {
            table = "accountinfo";
        } else if (match == 2) {
            table = "sdkaccountinfo";
        } else if (match == 3) {
            table = "sdkeventinfo";
        } else {
            throw new IllegalArgumentException("Unknown URI ".concat(String.valueOf(uri)));
        }
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int length = 0;
        try {
            writableDatabase.beginTransaction();
            // A null valuesArray throws here, inside the try, so the catch returns 0 and the
            // finally block ends the transaction that was already begun.
            length = valuesArray.length;
            for (int index = 0; index < length; index++) {
                writableDatabase.insert(table, (String) null, valuesArray[index]);
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            length = 0;
        } finally {
            // On success endTransaction has already run, so inTransaction is false; this branch
            // only closes a transaction left open by an exception, rolling it back.
            if (writableDatabase.inTransaction()) {
                writableDatabase.endTransaction();
            }
        }
        return length;
    }

    /**
     * A refused caller gets 0 and no notification. Each accepted delete notifies observers of the
     * given uri, code 4 included, even when nothing was removed.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        VLog.i("AccountInfoProvider", "----------delete()------------");
        String providerCallerPackage = AppUtils.getProviderCallerPackage(this);
        AccessLogger.getInstance().logCall(AccountInfoProvider.class.getSimpleName(), "delete", providerCallerPackage, providerCallerPackage);
        if (!AppWhitelistManager.getInstance().isAllowedPackage(providerCallerPackage)) {
            VLog.d("AccountInfoProvider", "------is not allowed package, delete forbid-----------");
            AccessLogger.getInstance().logDenied(AccountInfoProvider.class.getSimpleName(), "delete", providerCallerPackage);
            return 0;
        }
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        // Code 1 has no branch here, so deleting through an id URI falls to the final else and
        // throws Unknown URI.
        if (match == 0) {
            count = writableDatabase.delete("accountinfo", selection, selectionArgs);
        } else if (match == 2) {
            count = writableDatabase.delete("sdkaccountinfo", selection, selectionArgs);
        } else if (match == 3) {
            count = writableDatabase.delete("sdkeventinfo", selection, selectionArgs);
        } else if (match == 4) {
            count = removeRecoveryAccount();
        } else if (match == 5) {
            throw new IllegalArgumentException("not support URI ".concat(String.valueOf(uri)));
        } else {
            throw new IllegalArgumentException("Unknown URI ".concat(String.valueOf(uri)));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Uses no whitelist check and no database; codes that can return many rows get dir types, and
     * code 1 alone gets an item type.
     */
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == 0) {
            return "vnd.android.cursor.dir/vnd.accountinfo";
        }
        if (match == 1) {
            return "vnd.android.cursor.item/vnd.accountinfo";
        }
        if (match == 2) {
            return "vnd.android.cursor.dir/vnd.sdkaccountinfo";
        }
        if (match == 3) {
            return "vnd.android.cursor.dir/vnd.sdkeventinfo";
        }
        if (match == 4) {
            return "vnd.android.cursor.dir/vnd.recovery.account.entries";
        }
        if (match == 5) {
            return "vnd.android.cursor.dir/vnd.reinstall.rom.account.entries";
        }
        throw new IllegalArgumentException("Unknown URI".concat(String.valueOf(uri)));
    }

    /**
     * Inserts one row and returns a URI built from the matching AccountDbHelper.Uris constant plus
     * the new rowid; observers are notified of that row URI, not of the uri that was passed in.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        String table;
        Uri contentUri;
        VLog.i("AccountInfoProvider", "----------insert()------------");
        String providerCallerPackage = AppUtils.getProviderCallerPackage(this);
        AccessLogger.getInstance().logCall(AccountInfoProvider.class.getSimpleName(), "insert", providerCallerPackage, providerCallerPackage);
        if (!AppWhitelistManager.getInstance().isAllowedPackage(providerCallerPackage)) {
            VLog.d("AccountInfoProvider", "------is not allowed package , insert forbid-----------");
            AccessLogger.getInstance().logDenied(AccountInfoProvider.class.getSimpleName(), "insert", providerCallerPackage);
            return null;
        }
        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkeventinfo", 3);
        // Works on a copy, so the caller's ContentValues is left unchanged; a null argument
        // becomes an empty set.
        ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();
        if (this.dbHelper == null) {
            this.dbHelper = AccountDbHelper.getInstance(getContext());
        }
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        VLog.i("AccountInfoProvider", "initialValues" + uri + "code" + match);
        if (match == 0 || match == 1) {
            contentUri = AccountDbHelper.Uris.accountInfoUri;
            table = "accountinfo";
        } else if (match == 2) {
            contentUri = AccountDbHelper.Uris.sdkAccountInfoUri;
            table = "sdkaccountinfo";
        } else if (match == 3) {
            contentUri = AccountDbHelper.Uris.sdkEventInfoUri;
            table = "sdkeventinfo";
        } else if (match == 4 || match == 5) {
            throw new IllegalArgumentException("not support URI " + uri + "code" + match);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri + "code" + match);
        }
        long insert = writableDatabase.insert(table, (String) null, values);
        // SQLiteDatabase.insert returns -1 on failure; only a positive rowid counts as success,
        // and anything else reaches the caller as SQLException.
        if (insert > 0) {
            Uri withAppendedId = ContentUris.withAppendedId(contentUri, insert);
            getContext().getContentResolver().notifyChange(withAppendedId, null);
            return withAppendedId;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Returning false when there is no context leaves dbHelper null. AccountRecovery is
     * initialised here because query and delete on codes 4 and 5 call it.
     */
    public boolean onCreate() {
        VLog.i("AccountInfoProvider", "------------onCreate()------------");
        if (getContext() == null) {
            VLog.e("AccountInfoProvider", "context is null");
            return false;
        }
        this.dbHelper = AccountDbHelper.getInstance(getContext());
        AccountRecovery.getInstance().init(getContext());
        VLog.i("AccountInfoProvider", "------------onCreate() end------------");
        return true;
    }

    /**
     * Table codes share one path: set the table and its identity projection map, add an id filter
     * for code 1, and run the query. Codes 4 and 5 return a MatrixCursor or null directly, without
     * a notification uri.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        VLog.i("AccountInfoProvider", "----------query()------------");
        String providerCallerPackage = AppUtils.getProviderCallerPackage(this);
        AccessLogger.getInstance().logCall(AccountInfoProvider.class.getSimpleName(), "query", providerCallerPackage, providerCallerPackage);
        if (!AppWhitelistManager.getInstance().isAllowedPackage(providerCallerPackage)) {
            VLog.d("AccountInfoProvider", "------is not allowed package, query forbid-----------");
            AccessLogger.getInstance().logDenied(AccountInfoProvider.class.getSimpleName(), "query", providerCallerPackage);
            return null;
        }
        VLog.i("AccountInfoProvider", "query" + uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        VLog.i("AccountInfoProvider", "url.getPathSegments()" + uri.getPathSegments() + "sUriMatcher.match(url)" + uriMatcher.match(uri));
        int match = uriMatcher.match(uri);
        if (match == 0) {
            queryBuilder.setTables("accountinfo");
            queryBuilder.setProjectionMap(accountInfoColumns);
        } else if (match == 1) {
            queryBuilder.setTables("accountinfo");
            queryBuilder.setProjectionMap(accountInfoColumns);
            // The # pattern keeps this segment digits only, so the filter is a plain number; for
            // example, accountinfo/7 adds _id=7.
            queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
        } else if (match == 2) {
            queryBuilder.setTables("sdkaccountinfo");
            queryBuilder.setProjectionMap(sdkAccountInfoColumns);
            VLog.i("AccountInfoProvider", "url.getPathSegments()" + uri.getPathSegments());
        } else if (match == 3) {
            queryBuilder.setTables("sdkeventinfo");
            queryBuilder.setProjectionMap(sdkEventInfoColumns);
            VLog.i("AccountInfoProvider", "url.getPathSegments()" + uri.getPathSegments());
        } else if (match == 4) {
            return getRecoveryAccountCursor();
        } else {
            if (match == 5) {
                return getReinstallRomAccountCursor();
            }
            throw new IllegalArgumentException("Unknown URI ".concat(String.valueOf(uri)));
        }
        // A null or empty sortOrder becomes "_id DESC", so the row with the highest _id comes
        // first.
        String orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
        Cursor query = queryBuilder.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, (String) null, (String) null, orderBy);
        // Ties the cursor to uri, so that notifyChange calls for this uri reach the cursor's
        // observers.
        query.setNotificationUri(getContext().getContentResolver(), uri);
        return query;
    }

    /**
     * Only the four SQLite codes can be updated; codes 4 and 5 and unknown URIs reach the final
     * else and throw.
     */
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int count;
        VLog.i("AccountInfoProvider", "----------update()------------");
        String providerCallerPackage = AppUtils.getProviderCallerPackage(this);
        AccessLogger.getInstance().logCall(AccountInfoProvider.class.getSimpleName(), "update", providerCallerPackage, providerCallerPackage);
        if (!AppWhitelistManager.getInstance().isAllowedPackage(providerCallerPackage)) {
            VLog.d("AccountInfoProvider", "------is not allowed package,  update forbid-----------");
            AccessLogger.getInstance().logDenied(AccountInfoProvider.class.getSimpleName(), "update", providerCallerPackage);
            return 0;
        }
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        if (match == 0) {
            count = writableDatabase.update("accountinfo", contentValues, selection, selectionArgs);
        } else if (match == 1) {
            // For accountinfo/7 with the selection "name=?", the clause becomes "_id = 7 AND
            // (name=?)", and selectionArgs bind only the caller's placeholders.
            String idSelection = "_id = " + uri.getPathSegments().get(1);
            if (selection != null) {
                idSelection = idSelection + " AND (" + selection + ")";
            }
            count = writableDatabase.update("accountinfo", contentValues, idSelection, selectionArgs);
        } else if (match == 2) {
            // these URIs carry no id segment, so only the caller's selection applies
            count = writableDatabase.update("sdkaccountinfo", contentValues, selection, selectionArgs);
        } else if (match == 3) {
            count = writableDatabase.update("sdkeventinfo", contentValues, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI ".concat(String.valueOf(uri)));
        }
        // Observers are notified even when no row changed and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
