/*
 * Keeps a recovery copy of the signed-in account in a content provider with two tables: an account
 * table holding a row id and openid, and an extras table of key/value rows tied to that row id.
 * backupAccountData reads AccountInfo fields from the account manager and hands them to
 * saveAccount. saveAccount skips the write when the stored openid matches; otherwise it wipes both
 * tables and inserts fresh rows. getRestoreAccountInfo reads the extras back and turns them into
 * an AccountInfo through JSON and Gson, and updateAccountInfo inserts or replaces one extras row.
 * Most paths give up for non-main users, and removeAccount wipes everything whenever the stored
 * copy looks incomplete. setContext must run before any provider call, since it sets the shared
 * resolver.
 */
package com.evmerel.account.base.data.db.recovery;

import app.switchui.CommonUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vivo.ic.VLog;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AccountRecoveryOperator {

    private static final String TAG = "AccountRecoveryOperator";

    /**
     * Both stay null until setContext is called with a non-null context, and every provider query,
     * insert and delete here goes through mContentResolver.
     */
    private Context mContext;
    private ContentResolver mContentResolver;

    /**
     * volatile goes with the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees the constructed object.
     */
    private static volatile AccountRecoveryOperator sInstance;

    /**
     * SQL LIKE pattern used with "not like" when reading extras, so those rows are left out of
     * both extras readers. % matches any suffix and each underscore matches any single character,
     * so "account_eid_key_1" is excluded along with any key of the same shape.
     */
    private static final String KEY_PRE_TAG_FOR_FIND_PHONE = "account_eid_key_%";

    /**
     * 获取单例
     *
     * @return AccountRecoveryOperator
     */
    public static AccountRecoveryOperator getInstance() {
        if (sInstance == null) {
            synchronized (AccountRecoveryOperator.class) {
                if (sInstance == null) {
                    sInstance = new AccountRecoveryOperator();
                }
            }
        }
        return sInstance;
    }

    /**
     * -1 is the sentinel for "no row" throughout this class, and anything below it is treated the
     * same way.
     */
    public static boolean isIdInvalid(long id) {
        return id <= -1;
    }

    /**
     * 增加账号相关数据
     *
     * @param openId        id
     * @param vivoToken     token
     * @param accountBundle data
     * @return 是否添加成功
     */
    public final boolean saveAccount(String openId, String vivoToken, Bundle accountBundle) {
        VLog.i(TAG, "addAccounts");
        // add recovery account information
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host");
            return false;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
            VLog.e(TAG, "data is null");
            return false;
        }

        long accountId;
        String oldOpenId = null;
        // queryAccountBundle returns null both for an empty table and for a malformed first row,
        // so removeAccount clears any extras left without a parent. Setting -1 skips the openid
        // comparison and goes straight to inserting.
        Bundle oldAccountBundle = queryAccountBundle();
        if (oldAccountBundle == null) {
            removeAccount();
            accountId = -1;
        } else {
            accountId = oldAccountBundle.getLong("_id");
        }
        if (!isIdInvalid(accountId)) {
            // Reads the account row a second time; if it has vanished or become malformed since
            // the first read, the tables are cleared and oldOpenId stays null.
            oldAccountBundle = queryAccountBundle();
            if (oldAccountBundle == null) {
                removeAccount();
                accountId = -1;
            } else {
                accountId = oldAccountBundle.getLong("_id");
            }
            if (!isIdInvalid(accountId)) {
                String oldOpenIdString = "openid";
                if (!TextUtils.isEmpty(oldOpenIdString)) {
                    Cursor cursor = null;
                    try {
                        // The previous openid is taken from the extras row keyed "openid" for this
                        // account id, not from the account table's own openid column.
                        cursor = mContentResolver.query(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI,
                                new String[]{"account_value"},
                                "account_id=? and account_key=?",
                                new String[]{String.valueOf(accountId), oldOpenIdString},
                                null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String value = cursor.getString(0);
                            if (!TextUtils.isEmpty(value)) {
                                oldOpenId = FunctionUtils.getStringOrNull(value);
                            }
                        }
                    } catch (Exception exception) {
                        VLog.e(TAG, "", exception);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
            // A matching openid returns true without touching the stored extras, so changed values
            // for the same account are not rewritten here; a null oldOpenId never matches, which
            // forces a full rewrite.
            if (openId.equals(oldOpenId)) {
                VLog.i(TAG, "same openid don't to save recovery");
                return true;
            }
            VLog.i(TAG, "not same openid remove account");
            // Wipes both tables before inserting, so only one account row and its extras exist
            // after a successful save.
            removeAccount();
        }
        try {
            long accountInfoId;
            ContentValues values = new ContentValues();
            values.put("openid", openId);
            // The account row carries only the openid; its new row id, parsed from the returned
            // URI, becomes the account_id of every extras row below.
            Uri newAccountInfoId = mContentResolver.insert(AccountPersistenceContract.ACCOUNT_ENTRY_CONTENT_URI, values);
            if (newAccountInfoId != null) {
                accountInfoId = ContentUris.parseId(newAccountInfoId);
                CommonUtils.logByMode(TAG, "account id :" + accountInfoId);
            } else {
                return false;
            }
            if (isIdInvalid(accountInfoId)) {
                return false;
            }

            String accountInfoUserData;
            for (String accountInfoKey : accountBundle.keySet()) {
                // String.valueOf turns a null bundle value into the text "null", which is not
                // empty and so gets stored; values are written as bytes through getBytesOrNull.
                accountInfoUserData = String.valueOf(accountBundle.get(accountInfoKey));
                if (!TextUtils.isEmpty(accountInfoUserData)) {
                    ContentValues accountInfoValues = new ContentValues();
                    accountInfoValues.put("account_id", accountInfoId);
                    accountInfoValues.put("account_key", accountInfoKey);
                    accountInfoValues.put("account_value", FunctionUtils.getBytesOrNull(accountInfoUserData));
                    Uri newAccountUserDataId = mContentResolver.insert(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI, accountInfoValues);
                    // Returns false at once, and rows already inserted stay in place, since only
                    // the catch block calls removeAccount.
                    if (newAccountUserDataId == null) {
                        VLog.e(TAG, "Insert account user data error :" + accountInfoKey);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception exception) {
            VLog.e(TAG, "", exception);
            // On any exception the whole copy is cleared, so a half-written account is not left
            // for later reads.
            removeAccount();
            return false;
        }
    }

    /**
     * Returns a two-column key/value MatrixCursor that the caller must close. It has no main-user
     * or daemon check of its own, but queryAccountBundle returns null for non-main users, which
     * ends here with null.
     */
    public final MatrixCursor getAccountInfoExtrasCursor() {
        VLog.i(TAG, "getAccountInfoExtras");
        long accountId;
        Bundle oldAccountBundle = queryAccountBundle();
        if (oldAccountBundle == null) {
            VLog.e(TAG, "getAccountInfoExtras account is null then remove account");
            removeAccount();
            return null;
        } else {
            accountId = oldAccountBundle.getLong("_id", -1);
        }
        VLog.i(TAG, "accountId :" + accountId);
        // queryAccountBundle only returns ids of 0 or more, so this test and the -1 default never
        // reject a real bundle.
        if (accountId > -1) {
            Cursor cursor = null;
            try {
                cursor = mContentResolver.query(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI,
                        new String[]{"account_key", "account_value"},
                        "account_id=? and account_key not like ?",
                        new String[]{String.valueOf(accountId), KEY_PRE_TAG_FOR_FIND_PHONE},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    VLog.i(TAG, "account info extras has data");
                    MatrixCursor cursorAccountInfoExtras = new MatrixCursor(new String[]{"key", "value"});
                    do {
                        String extrasKey = cursor.getString(0);
                        String extrasValue = cursor.getString(1);
                        // Rows with an empty key or value are dropped, so a cursor with zero rows
                        // can still be returned when every row was empty.
                        if (!TextUtils.isEmpty(extrasKey) && !TextUtils.isEmpty(extrasValue)) {
                            VLog.i(TAG, "account info extras key :" + extrasKey);
                            cursorAccountInfoExtras.addRow(new Object[]{extrasKey, FunctionUtils.getStringOrNull(extrasValue)});
                        }
                    } while (cursor.moveToNext());
                    return cursorAccountInfoExtras;
                } else {
                    // An account row with no extras is treated as a broken copy, and both tables
                    // are cleared.
                    removeAccount();
                }
            } catch (Exception exception) {
                VLog.e(TAG, "", exception);
                removeAccount();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Same read as getAccountInfoExtrasCursor, but the result is a Bundle of strings. It first
     * returns null for non-main users or when isDaemonSupportRecovery is false.
     */
    public final Bundle getAccountInfoExtrasBundle() {
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host");
            return null;
        }
        if (!FunctionUtils.isDaemonSupportRecovery(mContext)) {
            return null;
        }
        VLog.i(TAG, "getAccountInfoExtras");
        long accountId;
        Bundle oldAccountBundle = queryAccountBundle();
        if (oldAccountBundle == null) {
            VLog.e(TAG, "getAccountInfoExtras account is null then remove account");
            removeAccount();
            return null;
        } else {
            accountId = oldAccountBundle.getLong("_id", -1);
        }
        if (accountId != -1) {
            Cursor cursor = null;
            try {
                cursor = mContentResolver.query(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI,
                        new String[]{"account_key", "account_value"},
                        "account_id=? and account_key not like ?",
                        new String[]{String.valueOf(accountId), KEY_PRE_TAG_FOR_FIND_PHONE},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    Bundle accountInfoExtrasBundle = new Bundle();
                    do {
                        String extrasKey = cursor.getString(0);
                        String extrasValue = cursor.getString(1);
                        if (!TextUtils.isEmpty(extrasKey) && !TextUtils.isEmpty(extrasValue)) {
                            accountInfoExtrasBundle.putString(extrasKey, FunctionUtils.getStringOrNull(extrasValue));
                        }
                    } while (cursor.moveToNext());
                    return accountInfoExtrasBundle;
                } else {
                    removeAccount();
                }
            } catch (Exception exception) {
                VLog.e(TAG, "", exception);
                removeAccount();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns a Bundle with "_id" and "openid" from the first account row only, with no selection
     * or order. It returns null for non-main users, an empty table or an exception. A first row
     * with an invalid id or empty openid also returns null, after clearing both tables.
     */
    public final Bundle queryAccountBundle() {
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host");
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(AccountPersistenceContract.ACCOUNT_ENTRY_CONTENT_URI,
                    new String[]{"_id", "openid"},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                long accountId = cursor.getLong(0);
                String accountOpenid = cursor.getString(1);
                if (!isIdInvalid(accountId) && !TextUtils.isEmpty(accountOpenid)) {
                    Bundle accountBundle = new Bundle();
                    accountBundle.putLong("_id", accountId);
                    accountBundle.putString("openid", accountOpenid);
                    return accountBundle;
                } else {
                    removeAccount();
                    return null;
                }
            }
        } catch (Exception exception) {
            VLog.e(TAG, "", exception);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    public final AccountInfo getRestoreAccountInfo() {
        AccountInfo accountInfo = null;
        VLog.i(TAG, "getRestoreAccountInfoFromRecovery");
        Bundle accountBundle = getAccountInfoExtrasBundle();
        VLog.i(TAG, "convertToAccountInfo");
        if (accountBundle != null && !accountBundle.isEmpty()) {
            String openId = accountBundle.getString("openid");
            String vivoToken = accountBundle.getString("vivotoken");
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                JSONObject data = new JSONObject();
                try {
                    for (String key : accountBundle.keySet()) {
                        if (!TextUtils.isEmpty(accountBundle.getString(key))) {
                            data.put(key, accountBundle.getString(key));
                        }
                    }
                    accountInfo = new Gson().fromJson(data.toString(), AccountInfo.class);
                } catch (Exception exception) {
                    VLog.e(TAG, "exportAccountInfoWithJson throw Exception : ", exception);
                }
            }
        }
        // Null here covers a missing or empty bundle, missing openid or token, and any JSON or
        // Gson failure.
        if (accountInfo == null) {
            VLog.i(TAG, "account info is null");
            return null;
        }

        return accountInfo;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public final void setContext(Context context) {
        // A null context is ignored and any earlier context and resolver are kept.
        if (context == null) {
            return;
        }
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * 删除所有账号数据
     *
     * @return 是否删除成功
     */
    public final boolean removeAccount() {
        // Returns false without deleting for non-main users or when isDaemonSupportRecovery is
        // false, so the cleanup calls elsewhere do nothing in those cases.
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host");
            return false;
        }
        if (!FunctionUtils.isDaemonSupportRecovery(mContext)) {
            return false;
        }
        VLog.i(TAG, "removeAccount");
        try {
            // A null selection deletes every row; the account table is cleared first, so an
            // exception on the second delete can leave extras behind while returning false.
            mContentResolver.delete(AccountPersistenceContract.ACCOUNT_ENTRY_CONTENT_URI, null, null);
            mContentResolver.delete(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI, null, null);
            VLog.i(TAG, "remove recovery Account success");
            return true;
        } catch (Exception exception) {
            VLog.i(TAG, "remove recovery Account false");
            VLog.e(TAG, "", exception);
        }
        return false;
    }

    public final void backupAccountData() {
        // Nothing is saved unless both openid and token are non-empty in the account manager and
        // isLogin is true.
        VLog.i(TAG, "restoreAccountData");
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        String vivoToken = BBKAccountManager.getInstance().getUserData("vivotoken");
        // If data null then do not execute
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
            return;
        }
        Bundle accountInfoBundle = null;
        AccountInfo accountInfo = new AccountInfo();
        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        if (accountManager.isLogin()) {
            // collect every AccountInfo field (by its serialized name) stored in the account manager
            Field[] declaredFields = accountInfo.getClass().getDeclaredFields();
            Bundle fieldBundle = new Bundle();
            try {
                for (Field field : declaredFields) {
                    // The key is picked the same way Gson names fields, annotation value first and
                    // field name otherwise, so getRestoreAccountInfo can map each key back.
                    SerializedName annotation = field.getAnnotation(SerializedName.class);
                    String name;
                    if (annotation == null) {
                        name = field.getName();
                    } else {
                        name = annotation.value();
                    }
                    String value = accountManager.getUserData(name);
                    // Fields whose user data is empty are left out of the bundle rather than
                    // stored as blanks.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        fieldBundle.putString(name, value);
                    }
                }
                // Assigned only after the loop finishes, so a reflection error partway leaves the
                // bundle null and nothing is saved.
                accountInfoBundle = fieldBundle;
            } catch (Exception exception) {
                VLog.e("FunctionUtils", "getAccountInfoBundle : ", exception);
            }
        }
        if (accountInfoBundle != null) {
            // The boolean result of saveAccount is ignored here.
            saveAccount(openId, vivoToken, accountInfoBundle);
        }
    }

    /**
     * Inserts or replaces one extras row for the stored account, and does nothing without a valid
     * account row. Writing the "openid" key changes the value saveAccount later compares against.
     */
    public final void updateAccountInfo(String accountInfoKey, String accountInfoValue) {
        VLog.i(TAG, "updateAccountInfo accountInfoKey:" + accountInfoKey);
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host");
            return;
        }
        if (!FunctionUtils.isDaemonSupportRecovery(mContext)) {
            CommonUtils.logByMode(TAG, "not support new recovery");
            return;
        }
        if (TextUtils.isEmpty(accountInfoKey) || TextUtils.isEmpty(accountInfoValue)) {
            return;
        }
        long accountId;
        Bundle oldAccountBundle = queryAccountBundle();
        if (oldAccountBundle == null) {
            removeAccount();
            accountId = -1;
        } else {
            accountId = oldAccountBundle.getLong("_id");
        }
        if (isIdInvalid(accountId)) {
            return;
        }
        // Stays -1 unless an extras row with this account id and key is found, which decides
        // between insert and update below.
        long oldIdDb = -1;
        if (!isIdInvalid(accountId) && !TextUtils.isEmpty(accountInfoKey)) {
            Cursor cursor = null;
            try {
                cursor = mContentResolver.query(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI,
                        new String[]{"_id", "account_value"},
                        "account_id=? and account_key=?",
                        new String[]{String.valueOf(accountId), accountInfoKey},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    oldIdDb = cursor.getLong(0);
                }
            } catch (Exception exception) {
                VLog.e(TAG, "", exception);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Insert and update results are not checked, and exceptions from them are not caught here,
        // so they reach the caller.
        if (isIdInvalid(oldIdDb)) {
            ContentValues values = new ContentValues();
            values.put("account_id", accountId);
            values.put("account_key", accountInfoKey);
            values.put("account_value", FunctionUtils.getBytesOrNull(accountInfoValue));
            mContentResolver.insert(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("account_value", FunctionUtils.getBytesOrNull(accountInfoValue));
            // The update targets the row id appended to the URI and also repeats the account id
            // and key in the where clause.
            mContentResolver.update(ContentUris.withAppendedId(AccountPersistenceContract.ACCOUNT_EXTRAS_ENTRY_CONTENT_URI, oldIdDb),
                    values,
                    "account_id=? and account_key=?",
                    new String[]{String.valueOf(accountId), accountInfoKey});
        }
    }
}
