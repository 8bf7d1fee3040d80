/*
 * Serves read-only data about the logged-in account through a content provider with two URIs under
 * one authority. query first checks the calling package against a whitelist and returns null if it
 * is refused. The "accounts" URI gives one row holding the openid and a fixed type, and the
 * "extras" URI gives one key/value row per entry of userInfoKeys. Both return null when no user is
 * logged in, and any other URI throws. insert, delete and update change nothing.
 */
package com.evmerel.account.feature.server.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import java.util.ArrayList;

import app.switchui.CommonUtils;
import dornelor.support.SdkInfoAdapter;

public class AccountsExtrasProvider extends ContentProvider {
    private static final String TAG = "AccountsExtrasProvider";
    private static final String AUTHORITY = "com.evmerel.account.accounts.extras";
    private static final int CODE_ACCOUNTS = 1;
    private static final int CODE_EXTRAS = 2;

    /**
     * Maps the two paths to CODE_ACCOUNTS and CODE_EXTRAS. Any other URI matches NO_MATCH (-1),
     * which falls to the default branch of query and getType and throws.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The list order is the row order of the extras cursor. Keys are case-sensitive, so
     * "vivoToken" and "vivotoken" each give their own row.
     */
    public static final ArrayList<String> userInfoKeys = new ArrayList<>();

    static {
        uriMatcher.addURI(AUTHORITY, "accounts", CODE_ACCOUNTS);
        uriMatcher.addURI(AUTHORITY, "extras", CODE_EXTRAS);

        userInfoKeys.add("name");
        userInfoKeys.add("userName");
        userInfoKeys.add("phonenum");
        userInfoKeys.add("encryptPhone");
        userInfoKeys.add("email");
        userInfoKeys.add("encryptEmail");
        userInfoKeys.add("sk");
        userInfoKeys.add("accountNameType");
        userInfoKeys.add("uuid");
        userInfoKeys.add("vivoToken");
        userInfoKeys.add("vivotoken");
        userInfoKeys.add("encryptPhonenum");
        userInfoKeys.add("openid");
        userInfoKeys.add("regionCode");
        userInfoKeys.add("validateToken");
        userInfoKeys.add("roottoken");
    }

    @Override
    public final boolean onCreate() {
        VLog.i(TAG, "onCreate");
        Context context = getContext();
        // Returns false only when no Context is attached; the static block has already filled the
        // matcher and the key list.
        return context != null;
    }

    /**
     * Synchronized, so queries on this provider run one at a time. The whitelist check comes
     * before URI matching, so a refused caller gets null even for an unknown URI rather than an
     * exception.
     */
    @Override
    public final synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String pkg = FunctionUtils.getCallingPkgName(this);
        SdkInfoAdapter.reportBackgroundStart(TAG, "query", pkg, pkg);
        if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkg)) {
            CommonUtils.logByMode(TAG, "------is not allowed package,  update forbid-----------");
            SdkInfoAdapter.reportForbidAccess(TAG, "query", pkg);
            return null;
        }
        final int code = uriMatcher.match(uri);
        VLog.i(TAG, "query :" + code);
        switch (code) {
            case CODE_ACCOUNTS:
                if (BBKAccountManager.getInstance().isLogin()) {
                    MatrixCursor matrixCursor = new MatrixCursor(new String[]{"openid", "type"});
                    matrixCursor.addRow(
                            new Object[]{BBKAccountManager.getInstance().getOpenId(),
                                    "BBKOnLineService"});
                    return matrixCursor;
                }
                break;
            case CODE_EXTRAS:
                if (BBKAccountManager.getInstance().isLogin()) {
                    // An empty userName is filled from name before the rows are built, so the
                    // userName row read below can carry that value.
                    if (TextUtils.isEmpty(BBKAccountManager.getInstance().
                            getUserData("userName"))) {
                        BBKAccountManager.getInstance().updateInfoInAccountManager(
                                "userName", BBKAccountManager.getInstance().
                                        getUserData("name"));
                    }
                    MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"});
                    // Adds one row per key even when the value is null, so 16 keys always give 16
                    // rows.
                    for (String userInfoKey : userInfoKeys) {
                        matrixCursor.addRow(
                                new Object[]{userInfoKey, BBKAccountManager.getInstance().
                                        getUserData(userInfoKey)});
                    }
                    return matrixCursor;
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Reached only for a matched URI while logged out, so callers must handle a null cursor.
        return null;
    }

    /**
     * Has no whitelist check and only maps the URI to a directory MIME type; unknown URIs throw as
     * in query.
     */
    @Override
    public final String getType(Uri uri) {
        final int code = uriMatcher.match(uri);
        DeviceCodeLogUtils.logInfo(code, "match :", TAG);
        switch (code) {
            case CODE_ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.account.entries";
            case CODE_EXTRAS:
                return "vnd.android.cursor.dir/vnd.account.extras.entries";
            default:
                throw new UnsupportedOperationException(
                        SearchItemTextHelpers.concatTextValue(uri, "Unknown uri: "));
        }
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        return 0;
    }
}
