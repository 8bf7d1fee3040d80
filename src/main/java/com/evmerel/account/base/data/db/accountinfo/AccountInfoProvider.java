/*
 * Serves account data to other apps through a content provider. Whitelisted callers can query,
 * insert, bulk insert, update and delete rows in three SQLite tables. Other URIs return key/value
 * cursors describing an account to restore, or list and open avatar image files. The static block
 * maps each URI pattern to an integer code, and every entry point switches on that code. Recovery
 * data comes from secure storage, a recovery database or the live account manager, chosen by
 * platform support flags.
 */
package com.evmerel.account.base.data.db.accountinfo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.helper.FamilyGroupAvatarHelper;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.fbe.FbeSpUtils;
import collection.CollectionUtils;
import dornelor.support.SdkInfoAdapter;
import findphone.FindPhoneAidlManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountInfoProvider extends ContentProvider {
    /**
     * Set in onCreate; insert recreates it when null, while query, update, bulkInsert and delete
     * use it as is.
     */
    private SQLiteOpenHelper dbHelper;
    /**
     * Each projection map maps a column name to itself, so SQLiteQueryBuilder only accepts
     * projection columns listed in the matching map.
     */
    private static HashMap<String, String> sdkAccountInfoProjectionMap;
    private static HashMap<String, String> sdkEventInfoProjectionMap;
    private static HashMap<String, String> accountInfoProjectionMap;
    /**
     * Built once in the static block; a code of -1 means no pattern matched, which sends every
     * switch to its default branch.
     */
    private static final UriMatcher uriMatcher;
    private static final String TAG = "AccountInfoProvider";

    /**
     * Returns the calling package on KitKat and later, and the empty string on older releases or
     * when getCallingPackage throws; the exception is only logged.
     */
    private String getCallingPkgName2() {
        String callingpkg = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                callingpkg = getCallingPackage();
            }
        } catch (Exception e) {
            VLog.e(TAG, "--getCallingPkgName()--", e);
        }
        return callingpkg;
    }

    /**
     * Serves query code 5 for one fixed caller package and answers null to any other caller. It
     * returns null when secure storage already holds an openid. It falls back to
     * getRecoveryAccountCursor when the platform lacks reinstall support or the protected-storage
     * map is empty. Otherwise it builds key/value rows from that map.
     */
    private MatrixCursor getReinstallRomAccountCursor() {
        VLog.i(TAG, "re-install rom account");

        String callingPackage = FunctionUtils.getPrefixBeforeColon(getCallingPkgName2());
        VLog.i(TAG, "Recovery call packageName : " + callingPackage);
        if (!"com.vivo.setupwizard".equals(callingPackage)) {
            // 防止其他包名调用该方法
            VLog.w(TAG, "getReinstallRomAccountCursor method call from wrong pkg: " + callingPackage);
            return null;
        }

        if (!TextUtils.isEmpty(FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null))) {
            VLog.i(TAG, "SetUpWizard has break, return null");
            return null;
        }
        if (!FunctionUtils.isSupportReinstallRomActiveLock(getContext())) {
            VLog.i(TAG, "system not support re-install rom active lock. rollback to recovery account.");
            return getRecoveryAccountCursor();
        }
        Map<String, String> map = FindPhoneAidlManager.getInstance().requestAccountDataFromRPMB();
        if (CollectionUtils.isEmpty(map)) {
            VLog.i(TAG, "rpmb empty, try recovery db.");
            return getRecoveryAccountCursor();
        }
        // Only non-empty entries get a row, so a map holding just an openid yields a one-row
        // cursor.
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        String findPhoneSwitchState = map.get("findPhoneSwitchState");
        String openid = map.get("openid");
        String ph_one = map.get("encryptPhone");
        String email = map.get("encryptEmail");
        String name = map.get("name");

        if (!TextUtils.isEmpty(openid)) {
            cursor.addRow(new Object[]{"openid", openid});
        }
        if (!TextUtils.isEmpty(ph_one)) {
            cursor.addRow(new Object[]{"encryptPhone", ph_one});
        }
        if (!TextUtils.isEmpty(email)) {
            cursor.addRow(new Object[]{"encryptEmail", email});
        }
        if (!TextUtils.isEmpty(name)) {
            cursor.addRow(new Object[]{"name", name});
        }

        // The switch state must be exactly "1". Null or any other value throws away the built
        // cursor, removes the stored recovery account and returns null.
        if ("1".equals(findPhoneSwitchState)) {
            return cursor;
        }
        AccountRecoveryOperator.getInstance().removeAccount();
        return null;
    }

    /**
     * Serves query code 4 for any whitelisted caller. Only the fixed package is turned away when
     * secure storage already holds an openid; other callers skip that check. The data comes from
     * the recovery database when the platform supports it, and from the logged-in account
     * otherwise.
     */
    private MatrixCursor getRecoveryAccountCursor() {
        VLog.i(TAG, "RECOVERY_ACCOUNT");
        String callingPackage = FunctionUtils.getPrefixBeforeColon(getCallingPkgName2());
        VLog.i(TAG, "Recovery call packageName : " + callingPackage);

        if ("com.vivo.setupwizard".equals(callingPackage)
                && !TextUtils.isEmpty(FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null))) {
            VLog.i(TAG, "SetUpWizard has break, return null");
            return null;
        }
        //判断ROM是否支持新恢复，如果支持，去新恢复数据库查询账号
        boolean isSetUpWizardSupportNewRecovery = FunctionUtils.isDaemonSupportRecovery(getContext());
        if (isSetUpWizardSupportNewRecovery) {
            VLog.i(TAG, "isSetUpWizardSupportNewRecovery");
            // A null bundle means nothing is stored, so the extras cursor is never opened.
            if (AccountRecoveryOperator.getInstance().queryAccountBundle() == null) {
                VLog.i(TAG, "recovery have no account");
                return null;
            }
            Cursor recoveryAccountCursor = AccountRecoveryOperator.getInstance().getAccountInfoExtrasCursor();
            // moveToFirst fails on an empty cursor, which falls through to the removal below, just
            // like a null cursor.
            if (recoveryAccountCursor != null && recoveryAccountCursor.moveToFirst()) {
                VLog.i(TAG, "account recovery has data");
                MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
                String findPhoneSwitchState = null;
                // Copies only the four recognized keys with non-empty values and ignores unknown
                // keys. The switch state is remembered rather than emitted, so it never appears as
                // a row.
                do {
                    String key = recoveryAccountCursor.getString(0);
                    String value = recoveryAccountCursor.getString(1);
                    if ("name".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            cursor.addRow(new Object[]{"name", value});
                        }
                    } else if ("encryptPhone".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            cursor.addRow(new Object[]{"encryptPhone", value});
                        }
                    } else if ("encryptEmail".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            cursor.addRow(new Object[]{"encryptEmail", value});
                        }
                    } else if ("openid".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            cursor.addRow(new Object[]{"openid", value});
                        }
                    } else if ("findPhoneSwitchState".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            VLog.i(TAG, "findPhoneState :" + value);
                            findPhoneSwitchState = value;
                        }
                    }
                } while (recoveryAccountCursor.moveToNext());
                recoveryAccountCursor.close();
                // Only the fixed package is gated on the switch state; any other caller gets the
                // cursor whatever the state.
                if ("com.vivo.setupwizard".equals(callingPackage)) {
                    if ("1".equals(findPhoneSwitchState)) {
                        return cursor;
                    }
                    AccountRecoveryOperator.getInstance().removeAccount();
                    return null;
                }
                return cursor;
            }
            if (recoveryAccountCursor != null) {
                recoveryAccountCursor.close();
            }
            // Reached when a bundle exists but its extras cursor is null or empty, so the stored
            // account is removed.
            AccountRecoveryOperator.getInstance().removeAccount();
            return null;
        } else {
            VLog.i(TAG, "not support new Recovery");
            // Legacy path: reads the currently logged-in account instead of a recovery store.
            BBKAccountManager accountManager = BBKAccountManager.getInstance();
            if (accountManager.isLogin()) {
                VLog.i(TAG, "account is login");
                MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
                try {
                    String ph_one = accountManager.getPhoneForDisplay();
                    VLog.i(TAG, "ph--o-ne :");
                    if (!TextUtils.isEmpty(ph_one)) {
                        VLog.i(TAG, "add ph--one");
                        cursor.addRow(new Object[]{"encryptPhone", ph_one});
                    }
                    String email = accountManager.getEmailForDisplay();
                    VLog.i(TAG, "email :" + email);
                    if (!TextUtils.isEmpty(email)) {
                        VLog.i(TAG, "add email");
                        cursor.addRow(new Object[]{"encryptEmail", email});
                    }
                    // Falls back to the openid in secure storage when the account manager has
                    // none.
                    String openidStr = accountManager.getUserData("openid");
                    if (TextUtils.isEmpty(openidStr)) {
                        openidStr = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
                    }
                    if (!TextUtils.isEmpty(openidStr)) {
                        VLog.i(TAG, "add openid");
                        cursor.addRow(new Object[]{"openid", openidStr});
                    }
                    // Falls back to getAccountName when the stored account_name is empty.
                    String name = accountManager.getUserData("account_name");
                    VLog.i(TAG, "name :" + name);
                    if (TextUtils.isEmpty(name)) {
                        name = accountManager.getAccountName();
                    }
                    if (!TextUtils.isEmpty(name)) {
                        VLog.i(TAG, "add name");
                        cursor.addRow(new Object[]{"name", name});
                    }
                    // Both branches return the same cursor, so this check only affects logging. A
                    // logged-in account with no data yields an empty cursor, not null.
                    int cursorCount = cursor.getCount();
                    if (cursorCount > 0) {
                        VLog.i(TAG, "cursor count > 0");
                        return cursor;
                    }
                } catch (Exception e) {
                    VLog.i(TAG, "get account info Error");
                    VLog.e(TAG, "", e);
                }
                // After an exception, the rows added before the failure are still returned.
                return cursor;
            } else {
                VLog.i(TAG, "account not login");
                return null;
            }
        }
    }

    /**
     * Returns a row count for delete code 4: 1 when the stored recovery account was removed, and 0
     * when any gate fails or removal reports false. The gates run in order: package name, then
     * signature, then a stored bundle.
     */
    private int removeRecoveryAccount() {
        VLog.i(TAG, "remove recovery account");
        String callingPackage = FunctionUtils.getPrefixBeforeColon(getCallingPkgName2());
        VLog.i(TAG, "remove recovery call packageName : " + callingPackage);

        if (!"com.vivo.setupwizard".equals(callingPackage)) {
            // 防止其他包名调用该方法
            VLog.w(TAG, "removeRecoveryAccount calling from wrong pkg. skip.");
            return 0;
        }
        // Reads the caller's signature info through the library context and requires an exact
        // match with a fixed value, so a matching package name alone is not enough.
        String md5Sign = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), callingPackage);
        if (!"cb3817d94474ee58ab37d0825bd25f69".equals(md5Sign)) {
            // 防止其他包名调用该方法
            VLog.d(TAG, "removeRecoveryAccount calling from wrong signature");
            return 0;
        }
        if (AccountRecoveryOperator.getInstance().queryAccountBundle() == null) {
            VLog.i(TAG, "recovery have no account");
            return 0;
        }
        return AccountRecoveryOperator.getInstance().removeAccount() ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        VLog.i(TAG, "------------onCreate()------------");
        Context context = getContext();
        if (context == null) {
            VLog.e(TAG, "context is null");
            return false;
        }
        this.dbHelper = AccountInfoDbHelper.create(getContext());
        AccountRecoveryOperator.getInstance().setContext(getContext());
        VLog.i(TAG, "------------onCreate() end------------");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode){
        VLog.i(TAG, "----------openFile()------------");
        String pkgName = FunctionUtils.getCallingPkgName(this);
        if(!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkgName)){
            VLog.d(TAG, "------is not allowed package,  openFile forbid-----------");
            return null;
        }

        Context context = getContext();

        if(!FunctionUtils.isSystemSign(getContext(), getCallingPkgName2())){
            VLog.d(TAG, "------is not systemSign,  openFile forbid-----------");
            return null;
        }

        int code = uriMatcher.match(uri);
        switch (code) {
            case 7 :
                List<String> listValue = uri.getPathSegments();
                if(listValue != null && listValue.size() > 1){
                    String value = listValue.get(listValue.size()-1);
                    if(!TextUtils.isEmpty(value)) {
                        // Avatar files live in an avatar subfolder of the app's external pictures
                        // directory.
                        File avatar = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/avatar/" + value);
                        if (avatar != null && avatar.exists()) {
                            try {
                                return ParcelFileDescriptor.open(avatar, ParcelFileDescriptor.MODE_READ_ONLY);
                            } catch (FileNotFoundException e) {
                                VLog.e(TAG, "openFile FileNotFoundException ", e);
                            }
                        }

                    }
                }
                break;
            case 9 :
                List<String> listValue2 = uri.getPathSegments();
                if(listValue2 != null && listValue2.size() > 1){
                    String value = listValue2.get(listValue2.size() - 1);
                    if(!TextUtils.isEmpty(value)) {
                        // Family-group images are resolved inside the directory that
                        // FamilyGroupAvatarHelper reports.
                        File familyAvatar = new File(FamilyGroupAvatarHelper.getFamilyGroupDirPath(context), value);
                        if (familyAvatar != null && familyAvatar.exists()) {
                            try {
                                return ParcelFileDescriptor.open(familyAvatar, ParcelFileDescriptor.MODE_READ_ONLY);
                            } catch (FileNotFoundException e) {
                                VLog.e(TAG, "openFile FileNotFoundException ", e);
                            }
                        }

                    }
                }
                break;
        }

        return null;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        VLog.i(TAG, "----------query()------------");
        String pkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountInfoProvider.class.getSimpleName(), "query", pkg, pkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            VLog.d(TAG, "------is not allowed package, query forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountInfoProvider.class.getSimpleName(), "query", pkg);
            return null;
        }
        VLog.i(TAG, "query" + url);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        VLog.i(TAG, "url.getPathSegments()" + url.getPathSegments() + "sUriMatcher.match(url)" + uriMatcher.match(url));
        switch (uriMatcher.match(url)) {
            case 0:
                qb.setTables("accountinfo");
                qb.setProjectionMap(accountInfoProjectionMap);
                break;
            case 1:
                qb.setTables("accountinfo");
                qb.setProjectionMap(accountInfoProjectionMap);
                // The # in the pattern guarantees that the second segment is digits, so
                // accountinfo/5 becomes the clause _id=5.
                qb.appendWhere("_id=" + url.getPathSegments().get(1));
                break;
            case 2:
                qb.setTables("sdkaccountinfo");
                qb.setProjectionMap(sdkAccountInfoProjectionMap);
                VLog.i(TAG, "url.getPathSegments()" + url.getPathSegments());
                break;
            case 3:
                qb.setTables("sdkeventinfo");
                qb.setProjectionMap(sdkEventInfoProjectionMap);
                VLog.i(TAG, "url.getPathSegments()" + url.getPathSegments());
                break;
            case 4:
                // May return null, as the recovery helper does in several cases.
                return getRecoveryAccountCursor();
            case 5:
                return getReinstallRomAccountCursor();
            case 6 :
                // A caller without a system signature gets this empty one-column cursor rather
                // than null.
                MatrixCursor cursor = new MatrixCursor(new String[]{ "_data" });
                if(!FunctionUtils.isSystemSign(this.getContext(), getCallingPkgName2())){
                    return cursor;
                }
                String name = BBKAccountManager.getInstance().getUserData("avatarURL");
                // The file name is derived from the stored avatar URL; an empty result adds no
                // row, and the cursor stays empty.
                String value = AvatarPresenter.generateFileName2(name);
                if(!TextUtils.isEmpty(value)) {
                    cursor.newRow().add(value);
                }
                return cursor;
            case 8 :
                MatrixCursor cursorValue = new MatrixCursor(new String[]{ "_data" });
                if(!FunctionUtils.isSystemSign(this.getContext(), getCallingPkgName2())){
                    return cursorValue;
                }
                // Names are stored as one comma-separated preference. For example, "a,b" yields
                // two rows, a and b, and "a,,b" yields an empty middle row.
                String fimilyNames = PreferenceUtils.getString(BaseLib.getContext(), "key_family_group_avatar");
                if(!TextUtils.isEmpty(fimilyNames)) {
                    String[] nameArr = fimilyNames.split(",");
                    if(nameArr != null && nameArr.length > 0)
                    for( String nameStr: nameArr){
                        cursorValue.newRow().add(nameStr);
                    }
                }
                return cursorValue;
            default:
                // Codes 7 and 9 are file-only and land here too, so querying them throws.
                throw new IllegalArgumentException("Unknown URI " + url);
        }
        String orderBy;
        // Without a caller-supplied order, rows come back newest _id first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "_id DESC";
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Registers the cursor on the request URI, so the notifyChange calls in insert, update and
        // delete can refresh observers.
        c.setNotificationUri(getContext().getContentResolver(), url);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        VLog.i(TAG, "----------update()------------");
        String pkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountInfoProvider.class.getSimpleName(), "update", pkg, pkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            VLog.d(TAG, "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountInfoProvider.class.getSimpleName(), "update", pkg);
            return 0;
        }
        // The writable database is opened before the URI is matched, so an unknown URI still opens
        // it.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;
        String finalWhere;
        switch (uriMatcher.match(uri)) {
            case 0:
                count = db.update("accountinfo", values, where, whereArgs);
                break;
            case 1:
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                // The id clause is ANDed with any caller clause. For example, accountinfo/3 with
                // "name=?" becomes "_id = 3 AND name=?".
                count = db.update("accountinfo", values, where != null ? finalWhere + " AND " + where : finalWhere, whereArgs);
                break;
            case 2:
                count = db.update("sdkaccountinfo", values, where, whereArgs);
                break;
            case 3:
                count = db.update("sdkeventinfo", values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.accountinfo";
            case 1:
                return "vnd.android.cursor.item/vnd.accountinfo";
            case 2:
                return "vnd.android.cursor.item/vnd.sdkaccountinfo";
            case 3:
                return "vnd.android.cursor.item/vnd.sdkeventinfo";
            case 4:
                return "vnd.android.cursor.dir/vnd.recovery.account.entries";
            case 5:
                return "vnd.android.cursor.dir/vnd.reinstall.rom.account.entries";
            case 6 :
                return "vnd.android.cursor.item/vnd.bbk.account.avatar_name";
            case 7:
                return "vnd.android.cursor.item/vnd.bbk.account.avatar_file";
            case 8 :
                return "vnd.android.cursor.dir/vnd.bbk.account.family_name";
            case 9 :
                return "vnd.android.cursor.item/vnd.bbk.account.family_file";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] initialValues) {
        String pkg = FunctionUtils.getCallingPkgName(this);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            VLog.d(TAG, "------is not allowed package, bulkInsert forbid-----------");
            return 0;
        }
        String table;
        switch (uriMatcher.match(uri)) {
            case 0:
            case 1:
                table = "accountinfo";
                break;
            case 2:
                table = "sdkaccountinfo";
                break;
            case 3:
                table = "sdkeventinfo";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int i = 0;
        int len = 0;
        // One transaction makes the batch all-or-nothing. If the third of five rows fails
        // insertOrThrow, the first two are rolled back and 0 is returned.
        db.beginTransaction();
        try {
            // Reading the length inside the try means a null array is caught as an exception and
            // yields 0.
            len = initialValues.length;

                while (i < len) {
                    db.insertOrThrow(table, null, initialValues[i]);
                    i++;
                }
            // Marked successful before the return so that endTransaction in finally commits rather
            // than rolls back.
            db.setTransactionSuccessful();
            return len;
        } catch (Exception e) {
            VLog.e(TAG, "bulkInsert failed", e);
            len = 0;
        } finally {
            db.endTransaction();
        }
        return len;
    }

    @Override
    public Uri insert(Uri uri, ContentValues ini) {
        VLog.i(TAG, "----------insert()------------");
        String pkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountInfoProvider.class.getSimpleName(), "insert", pkg, pkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            VLog.d(TAG, "------is not allowed package , insert forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountInfoProvider.class.getSimpleName(), "insert", pkg);
            return null;
        }

        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkeventinfo", 3);

        ContentValues values;
        if (ini != null) {
            values = new ContentValues(ini);
        } else {
            values = new ContentValues();
        }
        // Rebuilds the helper when onCreate did not set it, unlike the other entry points.
        if (this.dbHelper == null) {
            this.dbHelper = AccountInfoDbHelper.create(getContext());
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Holds the match code, not a length.
        int len = uriMatcher.match(uri);
        VLog.i(TAG, "initialValues" + uri + "code" + len);
        String table = "";
        Uri contentUri = null;
        switch (len) {
            case 0:
            case 1:
                // The returned URI is built from the helper's base URI rather than the request
                // URI, so accountinfo/7 inserts into accountinfo and returns that table's URI.
                contentUri = AccountInfoDbHelper.Uris.accountInfo;
                table = "accountinfo";
                break;
            case 2:
                contentUri = AccountInfoDbHelper.Uris.sdkAccountInfo;
                table = "sdkaccountinfo";
                break;
            case 3:
                contentUri = AccountInfoDbHelper.Uris.sdkEventInfo;
                table = "sdkeventinfo";
                break;
            case 4:
                throw new IllegalArgumentException("not support URI " + uri + "code" + len);
            case 5:
                throw new IllegalArgumentException("not support URI " + uri + "code" + len);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri + "code" + len);
        }

        long rowId = db.insert(table, null, values);
        // db.insert returns -1 on failure. A new row with id 12 gives the base URI followed by
        // /12, which is also what observers are notified with.
        if (rowId > 0L) {
            Uri newUrl = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(newUrl, null);
            return newUrl;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        VLog.i(TAG, "----------delete()------------");
        String pkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(AccountInfoProvider.class.getSimpleName(), "delete", pkg, pkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            VLog.d(TAG, "------is not allowed package, delete forbid-----------");
            SdkInfoAdapter.reportForbidAccess(AccountInfoProvider.class.getSimpleName(), "delete", pkg);
            return 0;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(url)) {
            case 0:
                count = db.delete("accountinfo", where, whereArgs);
                break;
            case 2:
                count = db.delete("sdkaccountinfo", where, whereArgs);
                break;
            case 3:
                count = db.delete("sdkeventinfo", where, whereArgs);
                break;
            case 4:
                count = removeRecoveryAccount();
                break;
            case 5:
                throw new IllegalArgumentException("not support URI " + url);
            default:
                throw new IllegalArgumentException("Unknown URI " + url);
        }
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }

    static {
        // Every code registered here is shared by the switches in query, insert, update, delete,
        // bulkInsert, getType and openFile, so renumbering one pattern means changing all of them.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "accountinfo", 0);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "accountinfo/#", 1);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkaccountinfo", 2);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "sdkeventinfo", 3);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "recoveryAccountInfo", 4);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "reinstallRomAccountInfo", 5);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "avatarName", 6);
        // The * wildcard matches exactly one segment, which openFile then uses as the file name.
        uriMatcher.addURI("com.evmerel.account.accountinfo", "avatar/*", 7);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "familyGroupAvatarName", 8);
        uriMatcher.addURI("com.evmerel.account.accountinfo", "familyGroup/*", 9);

        // Identity mappings, so each listed column is passed through unchanged and unlisted
        // columns are refused in a projection.
        accountInfoProjectionMap = new HashMap();
        accountInfoProjectionMap.put("_id", "_id");
        accountInfoProjectionMap.put("id", "id");
        accountInfoProjectionMap.put("uuid", "uuid");
        accountInfoProjectionMap.put("vivoToken", "vivoToken");
        accountInfoProjectionMap.put("name", "name");
        accountInfoProjectionMap.put("phonenum", "phonenum");
        accountInfoProjectionMap.put("email", "email");
        accountInfoProjectionMap.put("openid", "openid");

        sdkAccountInfoProjectionMap = new HashMap();
        sdkAccountInfoProjectionMap.put("_id", "_id");
        sdkAccountInfoProjectionMap.put("id", "id");
        sdkAccountInfoProjectionMap.put("vivoToken", "vivoToken");
        sdkAccountInfoProjectionMap.put("name", "name");
        sdkAccountInfoProjectionMap.put("pacakgefrom", "pacakgefrom");
        sdkAccountInfoProjectionMap.put("openid", "openid");

        sdkEventInfoProjectionMap = new HashMap();
        sdkEventInfoProjectionMap.put("_id", "_id");
        sdkEventInfoProjectionMap.put("eventid", "eventid");
        sdkEventInfoProjectionMap.put("model", "model");
        sdkEventInfoProjectionMap.put("imei", "imei");
        sdkEventInfoProjectionMap.put("time", "time");
        sdkEventInfoProjectionMap.put("vercode", "vercode");
        sdkEventInfoProjectionMap.put("param", "param");
        sdkEventInfoProjectionMap.put("pacakgefrom", "pacakgefrom");
        sdkEventInfoProjectionMap.put("openid", "openid");

        Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
    }
}
