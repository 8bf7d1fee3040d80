/*
 * Serves the signed-in account's profile, restore-account data and avatar files to other apps
 * through a content provider keyed by URI path. Every entry point first checks the caller's
 * package against CallingPkgWhiteListManager. Avatar queries and file opens add a system-signature
 * check, and the restore paths apply setup-wizard rules. Queries build MatrixCursors from
 * BBKAccountManager, AccountRecoveryOperator or the RPMB map from FindPhoneAidlManager, with the
 * reinstall path falling back to the recovery path. insert and update only report, delete only
 * removes the recovery account, and restore outcomes are cached through ActiveLockReportManager.
 */
package com.evmerel.account.feature.server.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.viewpager2.adapter.LogHelpers;

import app.report.ActiveLockReportManager;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.helper.FamilyGroupAvatarHelper;
import com.evmerel.account.base.service.RecoveryAccountLogoutService;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.switchui.CommonUtils;

import account.fbe.FbeSpUtils;

import findphone.FindPhoneAidlManager;

import dornelor.support.SdkInfoAdapter;

import collection.CollectionUtils;

/**
 * The provider keeps no instance state of its own; shared state lives in the manager singletons it
 * calls, so concurrent binder calls only touch those.
 */
public class AccountInfoProvider extends ContentProvider {

    /**
     * Authority string that every sUriMatcher pattern and CONTENT_URI are built on; callers must
     * use it exactly for any URI to match.
     */
    public static final String AUTHORITY = "com.evmerel.account.accountinfo";
    private static final String TAG = "AccountInfoProvider";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/accountinfo");

    /**
     * Match codes returned by sUriMatcher and switched on in getType, query, openFile and delete;
     * they also form report names such as "query_6" for an avatar-name query.
     */
    private static final int LOGININFO = 0;
    private static final int LOGIN_ID = 1;
    private static final int SDKACCOUNTINFO = 2;
    private static final int SDKEVENTINFO = 3;
    private static final int RECOVERY_ACCOUNT = 4;
    private static final int REINSTALL_ROM_ACCOUNT = 5;
    private static final int AVATAR_NAME = 6;
    private static final int AVATAR_FILE = 7;
    private static final int FAMILY_GROUP_AVATAR_NAME = 8;
    private static final int FAMILY_GROUP_AVATAR_FILE = 9;

    /**
     * Column maps filled once in the static block, each mapping a column name to itself.
     */
    private static HashMap<String, String> profileProjectionMap = null;
    private static HashMap<String, String> sdkAccountProjectionMap = null;
    private static HashMap<String, String> eventinfoProjectionMap = null;
    /**
     * Built with NO_MATCH, so an unregistered URI matches as -1 and lands in each switch's default
     * branch (null, 0, or an exception in getType).
     */
    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" accepts only a numeric segment and "*" any single segment; for example avatar/a.png
        // matches AVATAR_FILE with path segments ["avatar", "a.png"], which is why openFile reads
        // the name from index 1.
        sUriMatcher.addURI(AUTHORITY, "accountinfo", LOGININFO);
        sUriMatcher.addURI(AUTHORITY, "accountinfo/#", LOGIN_ID);
        sUriMatcher.addURI(AUTHORITY, "sdkaccountinfo", SDKACCOUNTINFO);
        sUriMatcher.addURI(AUTHORITY, "sdkeventinfo", SDKEVENTINFO);
        sUriMatcher.addURI(AUTHORITY, "recoveryAccountInfo", RECOVERY_ACCOUNT);
        sUriMatcher.addURI(AUTHORITY, "reinstallRomAccountInfo", REINSTALL_ROM_ACCOUNT);
        sUriMatcher.addURI(AUTHORITY, "avatarName", AVATAR_NAME);
        sUriMatcher.addURI(AUTHORITY, "avatar/*", AVATAR_FILE);
        sUriMatcher.addURI(AUTHORITY, "familyGroupAvatarName", FAMILY_GROUP_AVATAR_NAME);
        sUriMatcher.addURI(AUTHORITY, "familyGroup/*", FAMILY_GROUP_AVATAR_FILE);

        profileProjectionMap = new HashMap<String, String>();
        profileProjectionMap.put("_id", "_id");
        profileProjectionMap.put("id", "id");
        profileProjectionMap.put("uuid", "uuid");
        profileProjectionMap.put("vivoToken", "vivoToken");
        profileProjectionMap.put("name", "name");
        profileProjectionMap.put("phonenum", "phonenum");
        profileProjectionMap.put("email", "email");
        profileProjectionMap.put("openid", "openid");

        sdkAccountProjectionMap = new HashMap<String, String>();
        sdkAccountProjectionMap.put("_id", "_id");
        sdkAccountProjectionMap.put("id", "id");
        sdkAccountProjectionMap.put("vivoToken", "vivoToken");
        sdkAccountProjectionMap.put("name", "name");
        sdkAccountProjectionMap.put("pacakgefrom", "pacakgefrom");
        sdkAccountProjectionMap.put("openid", "openid");

        eventinfoProjectionMap = new HashMap<String, String>();
        eventinfoProjectionMap.put("_id", "_id");
        eventinfoProjectionMap.put("eventid", "eventid");
        eventinfoProjectionMap.put("model", "model");
        eventinfoProjectionMap.put("imei", "imei");
        eventinfoProjectionMap.put("time", "time");
        eventinfoProjectionMap.put("vercode", "vercode");
        eventinfoProjectionMap.put("param", "param");
        eventinfoProjectionMap.put("pacakgefrom", "pacakgefrom");
        eventinfoProjectionMap.put("openid", "openid");
    }

    @Override
    public boolean onCreate() {
        VLog.i(TAG, "------------onCreate()------------");
        if (getContext() == null) {
            VLog.e(TAG, "context is null");
            return false;
        }
        AccountRecoveryOperator.getInstance().setContext(getContext());
        VLog.i(TAG, "------------onCreate() end------------");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        VLog.i(TAG, "----------openFile()------------");
        long startTime = System.currentTimeMillis();
        VLog.i(TAG, "startTime:" + startTime);

        // The whitelist check runs before the Context lookup, so a rejected caller gets null even
        // when the provider has no Context.
        String resultPkg = FunctionUtils.getCallingPkgName(this);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(resultPkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package,  openFile forbid-----------");
            return null;
        }

        Context context = getContext();
        if (context == null) {
            return null;
        }

        // getCallingPkgName3 returns an empty string when getCallingPackage throws, and that name
        // then goes through the system-signature check.
        String callingPkgName = getCallingPkgName3();
        if (!FunctionUtils.isSystemSign(getContext(), callingPkgName)) {
            CommonUtils.logByMode(TAG, "------is not systemSign,  openFile forbid-----------");
            return null;
        }

        File file = null;
        // Only the two file patterns are served; every other matched or unmatched URI returns
        // null.
        switch (sUriMatcher.match(uri)) {
            case AVATAR_FILE: {
                List<String> paths = uri.getPathSegments();
                if (paths != null && paths.size() > 1) {
                    String fileName = paths.get(1);
                    if (!TextUtils.isEmpty(fileName)) {
                        file = TextUtils.isEmpty(fileName) ? null
                                : new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        TextMapLogHelpers.concat2("/avatar/", fileName));
                    }
                }
                break;
            }
            // The family-group file comes from the directory given by FamilyGroupAvatarHelper and
            // is returned straight from this case, skipping the timing log used for the avatar
            // case.
            case FAMILY_GROUP_AVATAR_FILE: {
                List<String> paths = uri.getPathSegments();
                if (paths != null && paths.size() > 1) {
                    String fileName = paths.get(1);
                    if (!TextUtils.isEmpty(fileName)) {
                        File familyFile = new File(FamilyGroupAvatarHelper.getFamilyGroupDirPath(context), fileName);
                        // A missing file gives null instead of letting ParcelFileDescriptor.open
                        // raise FileNotFoundException.
                        if (familyFile.exists()) {
                            try {
                                return ParcelFileDescriptor.open(familyFile, ParcelFileDescriptor.MODE_READ_ONLY);
                            } catch (FileNotFoundException e) {
                                VLog.e(TAG, "openFile FileNotFoundException ", e);
                                return null;
                            }
                        }
                    }
                }
                return null;
            }
            default:
                return null;
        }
        // file stays null when the name segment is empty, so this test also covers a URI with no
        // usable name.
        if (file != null && file.exists()) {
            try {
                // Opened read-only, so callers can read the avatar but never write through the
                // descriptor.
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                long costTime = System.currentTimeMillis() - startTime;
                VLog.i(TAG, "openFile success costTime:" + costTime);
                return descriptor;
            } catch (FileNotFoundException e) {
                VLog.e(TAG, "openFile FileNotFoundException ", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case LOGININFO: {
                return "vnd.android.cursor.dir/vnd.accountinfo";
            }
            case LOGIN_ID: {
                return "vnd.android.cursor.item/vnd.accountinfo";
            }
            case SDKACCOUNTINFO: {
                return "vnd.android.cursor.item/vnd.sdkaccountinfo";
            }
            case SDKEVENTINFO: {
                return "vnd.android.cursor.item/vnd.sdkeventinfo";
            }
            case RECOVERY_ACCOUNT: {
                return "vnd.android.cursor.dir/vnd.recovery.account.entries";
            }
            case REINSTALL_ROM_ACCOUNT: {
                return "vnd.android.cursor.dir/vnd.reinstall.rom.account.entries";
            }
            case AVATAR_NAME: {
                return "vnd.android.cursor.item/vnd.bbk.account.avatar_name";
            }
            case AVATAR_FILE: {
                return "vnd.android.cursor.item/vnd.bbk.account.avatar_file";
            }
            case FAMILY_GROUP_AVATAR_NAME: {
                return "vnd.android.cursor.dir/vnd.bbk.account.family_name";
            }
            case FAMILY_GROUP_AVATAR_FILE: {
                return "vnd.android.cursor.item/vnd.bbk.account.family_file";
            }
            default: {
                // Unlike the other entry points, an unknown URI here raises
                // IllegalArgumentException instead of returning null.
                throw new IllegalArgumentException(SearchItemTextHelpers.concatTextValue(uri, "Unknown URI"));
            }
        }
    }

    @Override
    public int bulkInsert(Uri url, ContentValues[] values) {
        return 0;
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        VLog.i(TAG, "----------insert()------------");

        String resultPkg = FunctionUtils.getCallingPkgName(this);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(resultPkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package , insert forbid-----------");
            SdkInfoAdapter.reportForbidAccess(TAG, "insert", resultPkg);
            return null;
        }

        sUriMatcher.addURI(AUTHORITY, "sdkeventinfo", SDKEVENTINFO);
        int code = sUriMatcher.match(url);
        VLog.i(TAG, "initialValues" + url + "code" + code);
        // The code appended to "insert_" is -1 when the URI did not match, so reports still record
        // unmatched calls.
        SdkInfoAdapter.reportBackgroundStart(TAG, "insert_" + code, resultPkg, resultPkg);

        return null;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        VLog.i(TAG, "----------delete()------------");
        int count = 0;

        String resultPkg = FunctionUtils.getCallingPkgName(this);
        // This report runs before the whitelist check, so rejected callers are recorded both here
        // and by reportForbidAccess.
        SdkInfoAdapter.reportBackgroundStart(TAG, "delete", resultPkg, resultPkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(resultPkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package, delete forbid-----------");
            SdkInfoAdapter.reportForbidAccess(TAG, "delete", resultPkg);
            return count;
        }

        int code = sUriMatcher.match(url);
        SdkInfoAdapter.reportBackgroundStart(TAG, "delete_" + code, resultPkg, resultPkg);
        switch (code) {
            // Removal passes three gates in order: the caller must be the setup wizard, its
            // signature info must equal the fixed value, and the recovery store must hold an
            // account bundle.
            case RECOVERY_ACCOUNT: {
                VLog.i(TAG, "remove recovery account");
                String accountPkg = getCallingPkgName3();
                // The calling package is reduced by FunctionUtils.getPrefixBeforeColon before the
                // setup-wizard and signature checks use it.
                String packageName = FunctionUtils.getPrefixBeforeColon(accountPkg);
                VLog.i(TAG, "remove recovery call packageName : " + packageName);
                if (!FunctionUtils.isInSetupWizard(packageName)) {
                    VLog.w(TAG, "removeRecoveryAccount calling from wrong pkg. skip.");
                    return count;
                }

                String hash = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), packageName);
                // The literal is on the left, so a null signature result fails the comparison
                // instead of throwing.
                if (!"cb3817d94474ee58ab37d0825bd25f69".equals(hash)) {
                    CommonUtils.logByMode(TAG, "removeRecoveryAccount calling from wrong signature");
                    return count;
                }

                if (AccountRecoveryOperator.getInstance().queryAccountBundle() == null) {
                    VLog.i(TAG, "recovery have no account");
                    return count;
                }
                // count becomes 1 only when removeAccount reports success; a failed removal still
                // returns 0.
                boolean result = AccountRecoveryOperator.getInstance().removeAccount();
                if (result) {
                    count = 1;
                }
                // The cached RPMB data on FindPhoneAidlManager is cleared after every removal
                // attempt, whether or not removeAccount succeeded.
                FindPhoneAidlManager.getInstance().rpmbCache = null;
                break;
            }
            default:
                break;
        }
        return count;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        VLog.i(TAG, "----------update()------------");

        String resultPkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(TAG, "update", resultPkg, resultPkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(resultPkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(TAG, "update", resultPkg);
            return 0;
        }

        int code = sUriMatcher.match(url);
        SdkInfoAdapter.reportBackgroundStart(TAG, "update_" + code, resultPkg, resultPkg);
        return 0;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        VLog.i(TAG, "----------query()------------");
        MatrixCursor c = null;

        String resultPkg = FunctionUtils.getCallingPkgName(this);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(resultPkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package, query forbid-----------");
            SdkInfoAdapter.reportForbidAccess(TAG, "query", resultPkg);
            return null;
        }
        VLog.i(TAG, "query" + url);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String path = String.valueOf(url.getPathSegments());

        int code = sUriMatcher.match(url);
        VLog.i(TAG, "url.getPathSegments()" + path + "sUriMatcher.match(url)" + sUriMatcher.match(url));
        SdkInfoAdapter.reportBackgroundStart(TAG, "query_" + code, resultPkg, resultPkg);
        switch (code) {
            case LOGININFO:
                // Column order here matches the row order below; when nobody is logged in the
                // cursor is returned empty rather than null.
                c = new MatrixCursor(new String[] { "name", "id", "uuid", "vivoToken", "phonenum", "email", "openid" });
                if (BBKAccountManager.getInstance().isLogin()) {
                    // Each field is read separately with getEncryptedUserData, so the row carries
                    // whatever that call returns for each key, including null.
                    String id = BBKAccountManager.getInstance().getEncryptedUserData("id");
                    String uuid = BBKAccountManager.getInstance().getEncryptedUserData("uuid");
                    String vivoToken = BBKAccountManager.getInstance().getEncryptedUserData("vivoToken");
                    String name = BBKAccountManager.getInstance().getEncryptedUserData("name");
                    String phonenum = BBKAccountManager.getInstance().getEncryptedUserData("phonenum");
                    String email = BBKAccountManager.getInstance().getEncryptedUserData("email");
                    String openId = BBKAccountManager.getInstance().getEncryptedUserData("openid");
                    c.addRow(new Object[] { name, id, uuid, vivoToken, phonenum, email, openId });
                }
                break;
            // Serves restore data after a ROM reinstall, using RPMB when the system supports the
            // reinstall active lock and the recovery path otherwise.
            case REINSTALL_ROM_ACCOUNT: {
                VLog.i(TAG, "re-install rom account");
                String accountPkg = getCallingPkgName3();
                String packageName = FunctionUtils.getPrefixBeforeColon(accountPkg);
                VLog.i(TAG, "Recovery call packageName : " + packageName);
                // Here c is still null, so a setup-wizard caller gets null whenever the FBE store
                // already holds an openid.
                if (FunctionUtils.isInSetupWizard(packageName)) {
                    // 安装向导已经跳出, 不再允许复原
                    String openid = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
                    if (!TextUtils.isEmpty(openid)) {
                        VLog.i(TAG, "SetUpWizard has break, return null");
                        return c;
                    }
                }

                // Without reinstall active-lock support, the result comes entirely from
                // getRecoveryAccountCursor, including its own gates and reports.
                if (!FunctionUtils.isSupportReinstallRomActiveLock(getContext())) {
                    VLog.i(TAG, "system not support re-install rom active lock. rollback to recovery account.");
                    c = this.getRecoveryAccountCursor();
                } else {
                    Map<String, String> accountMap = FindPhoneAidlManager.getInstance().requestAccountDataFromRPMB();
                    // A null or empty RPMB map is reported (reportRpmbResult marks it "null" or
                    // "empty") before falling back to the recovery cursor.
                    if (CollectionUtils.isEmpty(accountMap)) {
                        VLog.i(TAG, "rpmb empty, try recovery db.");
                        reportRpmbResult(packageName, null, null, accountMap);
                        c = this.getRecoveryAccountCursor();
                    } else {
                        // Key/value rows are added only for non-empty values, so a map holding
                        // just openid gives a one-row cursor.
                        MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
                        String findPhoneState = accountMap.get("findPhoneSwitchState");
                        String openid = accountMap.get("openid");
                        String phone = accountMap.get("encryptPhone");
                        String email = accountMap.get("encryptEmail");
                        String name = accountMap.get("name");
                        reportRpmbResult(packageName, openid, findPhoneState, accountMap);

                        if (!TextUtils.isEmpty(openid)) {
                            cursor.addRow(new Object[] { "openid", openid });
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            cursor.addRow(new Object[] { "encryptPhone", phone });
                        }
                        if (!TextUtils.isEmpty(email)) {
                            cursor.addRow(new Object[] { "encryptEmail", email });
                        }
                        if (!TextUtils.isEmpty(name)) {
                            cursor.addRow(new Object[] { "name", name });
                        }

                        // Only the exact string "1" releases the cursor; for "0", a missing state
                        // or anything else, a logout job is scheduled with the restore account's
                        // openid and token, the recovery account is removed, and c stays null.
                        if ("1".equals(findPhoneState)) {
                            VLog.i(TAG, "find phone is opened.");
                            c = cursor;
                        } else {
                            AccountInfo accountInfo
                                    = AccountRecoveryOperator.getInstance().getRestoreAccountInfo();
                            RecoveryAccountLogoutService.RecoveryLogoutScheduler.saveThenDoRecoveryAccountLogoutJob(accountInfo.getOpenid(), accountInfo.getVivotoken());
                            AccountRecoveryOperator.getInstance().removeAccount();
                        }
                    }

                }
                break;
            }
            case RECOVERY_ACCOUNT: {
                // Uses the same helper as the reinstall fallback, so both URIs share its
                // setup-wizard and find-phone rules.
                c = getRecoveryAccountCursor();
                break;
            }
            case AVATAR_NAME: {
                // A single "_data" column holding the avatar file name; non-system-signed callers
                // get the empty cursor instead of null.
                c = new MatrixCursor(new String[] { "_data" });
                String callingPkgName = getCallingPkgName3();
                if (FunctionUtils.isSystemSign(getContext(), callingPkgName)) {
                    final String avatarURL = BBKAccountManager.getInstance().getUserData("avatarURL");
                    // The name is derived from the stored avatar URL by
                    // AvatarPresenter.generateFileName2, and a row is added only when that name is
                    // non-empty.
                    String avatar = AvatarPresenter.generateFileName2(avatarURL);
                    if (!TextUtils.isEmpty(avatar)) {
                        MatrixCursor.RowBuilder rb = c.newRow();
                        rb.add(avatar);
                    }
                }
                break;
            }
            case FAMILY_GROUP_AVATAR_NAME: {
                c = new MatrixCursor(new String[] { "_data" });
                String callingPkgName = getCallingPkgName3();
                if (FunctionUtils.isSystemSign(getContext(), callingPkgName)) {
                    // The preference holds a comma-separated list, giving one row per entry:
                    // "a.png,b.png" yields two rows.
                    String familyAvatars = AccountPreferencesHelper.getUserString("key_family_group_avatar");
                    if (!TextUtils.isEmpty(familyAvatars)) {
                        String[] paths = familyAvatars.split(",");
                        for (String codeName : paths) {
                            MatrixCursor.RowBuilder rb = c.newRow();
                            rb.add(codeName);
                        }
                    }
                }
                break;
            }
            default:
                // LOGIN_ID, SDKACCOUNTINFO, SDKEVENTINFO and unmatched URIs all reach here and
                // return null.
                return null;
        }
        return c;
    }

    /**
     * Builds the key/value restore cursor, or returns null when the setup-wizard rule, an empty
     * store or the find-phone rule refuses.
     */
    private MatrixCursor getRecoveryAccountCursor() {
        MatrixCursor c;
        VLog.i(TAG, "RECOVERY_ACCOUNT");
        String accountPkg = getCallingPkgName3();
        String packageName = FunctionUtils.getPrefixBeforeColon(accountPkg);
        VLog.i(TAG, "Recovery call packageName : " + packageName);
        // Same rule as in query: once an openid exists in the FBE store, a setup-wizard caller is
        // refused.
        if (FunctionUtils.isInSetupWizard(packageName)) {
            // 安装向导已经跳出, 不再允许复原
            String openid = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
            if (!TextUtils.isEmpty(openid)) {
                VLog.i(TAG, "SetUpWizard has break, return null");
                return null;
            }
        }

        // Chooses between the recovery store, when the daemon supports it, and the live logged-in
        // account otherwise.
        boolean isSupportNewRecovery = FunctionUtils.isDaemonSupportRecovery(getContext());
        if (isSupportNewRecovery) {
            VLog.i(TAG, "isSetUpWizardSupportNewRecovery");
            //读取最新的账户信息
            if (AccountRecoveryOperator.getInstance().queryAccountBundle() == null) {
                VLog.i(TAG, "recovery have no account");
                return null;
            }
            c = AccountRecoveryOperator.getInstance().getAccountInfoExtrasCursor();
            String openid = "";
            String findPhoneState = "";
            String vivotoken = "";
            // Rows are read as key in column 0 and value in column 1; name, phone, email and
            // openid are copied out, while findPhoneSwitchState and vivotoken are kept only for
            // the decision and the logout job.
            if (c != null && c.moveToFirst()) {
                VLog.i(TAG, "account recovery has data");
                MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
                do {
                    String key = c.getString(0);
                    String value = c.getString(1);
                    if ("name".equals(key) && !TextUtils.isEmpty(value)) {
                        cursor.addRow(new Object[] { "name", value });
                    } else if ("encryptPhone".equals(key) && !TextUtils.isEmpty(value)) {
                        cursor.addRow(new Object[] { "encryptPhone", value });
                    } else if ("encryptEmail".equals(key) && !TextUtils.isEmpty(value)) {
                        cursor.addRow(new Object[] { "encryptEmail", value });
                    } else if ("openid".equals(key) && !TextUtils.isEmpty(value)) {
                        cursor.addRow(new Object[] { "openid", value });
                        openid = value;
                    } else if ("findPhoneSwitchState".equals(key) && !TextUtils.isEmpty(value)) {
                        LogHelpers.logValue("findPhoneState :", value, TAG);
                        findPhoneState = value;
                    } else if ("vivotoken".equals(key) && !TextUtils.isEmpty(value)) {
                        vivotoken = value;
                    }
                } while (c.moveToNext());
                // "success" is reported whenever the extras cursor had a first row, even if no
                // recognized key was copied.
                reportRecoveryResult(packageName, "success", openid, findPhoneState);
                // The find-phone rule applies only to setup-wizard callers; other callers get the
                // cursor whatever the switch state.
                if (FunctionUtils.isInSetupWizard(packageName)) {
                    if ("1".equals(findPhoneState)) {
                        return cursor;
                    } else {
                        // Mirrors the reinstall branch: the logout job gets the openid and token
                        // found in the rows, which stay empty strings when those keys were absent.
                        RecoveryAccountLogoutService.RecoveryLogoutScheduler.saveThenDoRecoveryAccountLogoutJob(openid, vivotoken);
                        AccountRecoveryOperator.getInstance().removeAccount();
                        return null;
                    }
                }
                return cursor;
            }
            // A null or row-less extras cursor is reported as "empty" and also clears the recovery
            // account before returning null.
            reportRecoveryResult(packageName, "empty", null, null);
            AccountRecoveryOperator.getInstance().removeAccount();
            return null;
        } else {
            VLog.i(TAG, "not support new Recovery");
            // The fallback path reads the live account, so it returns data only while someone is
            // logged in.
            boolean isLogined = BBKAccountManager.getInstance().isLogin();
            if (isLogined) {
                VLog.i(TAG, "account is login");
                MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
                try {
                    BBKAccountManager api = BBKAccountManager.getInstance();
                    String phone = api.getPhoneForDisplay();
                    VLog.i(TAG, "ph--o-ne :");
                    if (!TextUtils.isEmpty(phone)) {
                        VLog.i(TAG, "add ph--one");
                        cursor.addRow(new Object[] { "encryptPhone", phone });
                    }
                    String email = api.getEmailForDisplay();
                    VLog.i(TAG, "email :" + email);
                    if (!TextUtils.isEmpty(email)) {
                        VLog.i(TAG, "add email");
                        cursor.addRow(new Object[] { "encryptEmail", email });
                    }
                    // The openid falls back to the FBE-stored copy when the account manager has
                    // none.
                    String openid = api.getUserData("openid");
                    if (TextUtils.isEmpty(openid)) {
                        openid = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
                    }
                    if (!TextUtils.isEmpty(openid)) {
                        VLog.i(TAG, "add openid");
                        cursor.addRow(new Object[] { "openid", openid });
                    }
                    // The name falls back from the "account_name" user data to getAccountName.
                    String name = api.getUserData("account_name");
                    VLog.i(TAG, "name :" + name);
                    if (TextUtils.isEmpty(name)) {
                        name = api.getAccountName();
                    }
                    if (!TextUtils.isEmpty(name)) {
                        VLog.i(TAG, "add name");
                        cursor.addRow(new Object[] { "name", name });
                    }
                    // Both this return and the one after the catch return the same cursor, so a
                    // logged-in caller always gets a non-null cursor, possibly empty or partly
                    // filled after an exception.
                    if (cursor.getCount() > 0) {
                        VLog.i(TAG, "cursor count > 0");
                        return cursor;
                    }
                } catch (Exception e) {
                    VLog.i(TAG, "get account info Error");
                    VLog.e(TAG, "", e);
                }
                return cursor;
            } else {
                VLog.i(TAG, "account not login");
                return null;
            }
        }
    }

    /**
     * Wraps getCallingPackage so a thrown exception yields an empty string; any value
     * getCallingPackage itself returns, null included, is passed through unchanged.
     */
    private String getCallingPkgName3() {
        String pkg = "";
        try {
            pkg = getCallingPackage();
        } catch (Exception e) {
            VLog.e(TAG, "--getCallingPkgName()--", e);
        }
        return pkg;
    }

    /**
     * The result is "null" for a null map, "empty" for an empty one and "success" otherwise;
     * openid and findPhoneState are added only on success, with empty values stored as the text
     * "null".
     */
    public static void reportRpmbResult(String pkgName, String openid, String findPhoneState, Map map) {
        HashMap<String, String> params = new HashMap<>();
        if (map == null) {
            params.put("result", "null");
        } else {
            if (map.isEmpty()) {
                params.put("result", "empty");
            } else {
                params.put("result", "success");
                params.put("openid", TextUtils.isEmpty(openid) ? "null" : openid);
                params.put("findPhoneState", TextUtils.isEmpty(findPhoneState) ? "null" : findPhoneState);
            }
        }
        ActiveLockReportManager.cacheMethodCall("AccountInfoProvider_GetRPMB", pkgName, params);
    }

    /**
     * Unlike reportRpmbResult, openid and findPhoneState are always added, so an "empty" report
     * carries both as the text "null".
     */
    public static void reportRecoveryResult(String pkgName, String result, String openid, String findPhoneState) {
        HashMap<String, String> params = TextMapLogHelpers.newMapWith("result", result);
        params.put("openid", TextUtils.isEmpty(openid) ? "null" : openid);
        params.put("findPhoneState", TextUtils.isEmpty(findPhoneState) ? "null" : findPhoneState);
        ActiveLockReportManager.cacheMethodCall("AccountInfoProvider_GetRecovery", pkgName, params);
    }
}
