/*
 * Reads and writes two tables of one content provider, child-account records and auto-login
 * records, each row found by childOpenid or childUserid. The constructor resolves a
 * ContentResolver from the account package's context opened as the owner user, and every
 * operation, including the Runnables ChildAccountOperator$3 and $6, goes through that single
 * resolver. Most operations run on the ThreadPools cached executor and call their listener from
 * the worker thread, except deleteChildAccountInfo, which posts through MainHandlerHolder, and
 * getChildPhone, updateChildPhone and the empty-input branches of the other update methods, which
 * answer on the caller's thread. Every stored value and selection argument passes through
 * FunctionUtils.getBytesOrNull and every string read back through FunctionUtils.getStringOrNull,
 * so keys and columns are prepared the same way.
 */
package com.evmerel.account.base.data.db.childaccount;

import app.switchui.CommonUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;

import app.avatar2.ChildAccountUpdateCallback;

import com.evmerel.account.base.bean.AutoLoginBean;
import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.presenter.ChildAccountUpdateListener;
import com.evmerel.account.feature.server.command.presenter.AutoLoginQueryCallback;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;

public class ChildAccountOperator {
    private static final String[] AUTOLOGIN_ARRAY;
    private static final String AUTOLOGIN_FATHER_OPENID = "fatherOpenid";
    private static final String AUTOLOGIN_FATHER_VIVOTOKEN = "fatherVivoToken";
    private static final Uri AUTO_LOGIN_CONTENT_URI;
    private static final String CHILDACCOUNT_CHILD_AVATAR = "childAvatar";
    private static final String CHILDACCOUNT_CHILD_EMAIL = "childEmail";
    private static final String CHILDACCOUNT_CHILD_ISLOGIN = "childIsLogin";
    private static final String CHILDACCOUNT_CHILD_NICKNAME = "childNickName";
    private static final String CHILDACCOUNT_CHILD_OPENID = "childOpenid";
    private static final String CHILDACCOUNT_CHILD_PHONE = "childPhone";
    private static final String CHILDACCOUNT_CHILD_USERID = "childUserid";
    private static final String CHILDACCOUNT_CHILD_VIVOID = "childVivoid";
    private static final String CHILDACCOUNT_REGION_AREA_CODE = "areaCode";
    private static final String CHILDACCOUNT_REGION_TELPHONE_NO = "account";
    /**
     * Projection shared by the three child-account reads; it holds all eleven columns so each read
     * can look up any of them with getColumnIndexOrThrow, which throws for a column outside the
     * projection.
     */
    private static final String[] CHILDACCOUNT_ARRY = {"_id", CHILDACCOUNT_CHILD_OPENID, "childUserid", CHILDACCOUNT_CHILD_ISLOGIN, CHILDACCOUNT_CHILD_VIVOID, CHILDACCOUNT_CHILD_AVATAR, CHILDACCOUNT_CHILD_PHONE, CHILDACCOUNT_REGION_AREA_CODE, CHILDACCOUNT_REGION_TELPHONE_NO, CHILDACCOUNT_CHILD_EMAIL, CHILDACCOUNT_CHILD_NICKNAME};
    private static final Uri CHILD_ACCOUNT_CONTENT_URI = Uri.parse("content://com.evmerel.account.childAccountInfo/childAccountInfo");
    private static final String TAG = "ChildAccountOperator";
    /**
     * Owner-user package context; stays null if the reflective lookup in the constructor fails.
     */
    private Context mContext;
    /**
     * Single resolver for all reads and writes; null when mContext is null, in which case each
     * operation throws inside its own try, logs, and falls through to its fallback result.
     */
    private ContentResolver mContentResolver;

    /**
     * Completion signal for auto-login updates; it carries no success flag.
     */
    public interface OnAutoLoginUpdateListener {
        void onUpdated();
    }

    /**
     * Receives true unless the write threw; a write that matched no rows still reports true.
     */
    public interface OnChildAccountInfoUpdateListener {
        void onUpdateResult(boolean success);
    }

    public interface OnQueryAutoLoginDataListener {
        void onResult(AutoLoginBean autoLoginBean);
    }

    /**
     * Receives null when no row matched or the query failed.
     */
    public interface OnQueryChildAccountDataListener {
        void onResult(ChildAccountBean childAccountBean);
    }

    static {
        // Auto-login projection; it must contain every column queryAutoLoginData reads, since
        // getColumnIndexOrThrow throws for a column left out.
        String[] strArr = {"_id", "childOpenid", "childUserid", AUTOLOGIN_FATHER_OPENID, AUTOLOGIN_FATHER_VIVOTOKEN};
        AUTOLOGIN_ARRAY = strArr;
        // Shares the provider authority with the child-account URI; only the table path differs.
        AUTO_LOGIN_CONTENT_URI = Uri.parse("content://com.evmerel.account.childAccountInfo/autoLoginInfo");
    }

    /**
     * The context lookup here must succeed for any later call on this instance to reach the
     * provider.
     */
    public ChildAccountOperator() {
        Context packageContextAsUser = null;
        // Opens the account app's context as the owner user through the hidden createPackageContextAsUser API
        try {
            Method method = Context.class.getMethod("createPackageContextAsUser", String.class, int.class, UserHandle.class);
            UserHandle owner = (UserHandle) UserHandle.class.getField("OWNER").get(null);
            // Flags value 0 and the account package name open that package's context for the owner
            // user; any reflection failure is caught below and leaves the context null.
            packageContextAsUser = (Context) method.invoke(BaseLib.getContext(), "com.evmerel.account", 0, owner);
        } catch (Exception e) {
            VLog.e("FunctionUtils", "", e);
        }
        this.mContext = packageContextAsUser;
        // Without a context the resolver is left null rather than throwing, so a failed lookup
        // does not make construction fail.
        if (this.mContext == null) {
            return;
        }
        this.mContentResolver = this.mContext.getContentResolver();
    }

    /**
     * Static accessor so the separate Runnable classes ChildAccountOperator$3 and $6 can reach
     * this instance's resolver.
     */
    public static ContentResolver getContentResolver(ChildAccountOperator operator) {
        return operator.mContentResolver;
    }

    public static String[] getAutoLoginArray() {
        return AUTOLOGIN_ARRAY;
    }

    public static Uri getAutoLoginContentUri() {
        return AUTO_LOGIN_CONTENT_URI;
    }

    public static String[] getChildAccountArray() {
        return CHILDACCOUNT_ARRY;
    }

    public static Uri getChildAccountContentUri() {
        return CHILD_ACCOUNT_CONTENT_URI;
    }

    /**
     * Deletes the auto-login rows for childOpenid on the executor; there is no callback, and the
     * deleted row count is only logged.
     */
    public final void deleteAutoLoginInfo(final String childOpenid) {
        CommonUtils.logByMode(TAG, "deleteAutoLoginInfoBean start");
        // An empty or null key returns before any work is queued, so nothing is deleted and only
        // the start line is logged.
        if (TextUtils.isEmpty(childOpenid)) {
            return;
        }
        // Work runs on the cached executor so the provider call stays off the caller's thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // The selection matches every row with this childOpenid, so duplicates are all
                    // removed in one call.
                    CommonUtils.logByMode(ChildAccountOperator.TAG, "deleteAutoLogin result = " + ChildAccountOperator.this.mContentResolver.delete(ChildAccountOperator.AUTO_LOGIN_CONTENT_URI, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)}));
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                }
            }
        });
    }

    /**
     * Deletes child-account rows for childOpenid and reports through the callback posted via
     * MainHandlerHolder.getMainHandler(), so the callback runs on that handler's thread rather
     * than the worker.
     */
    public final void deleteChildAccountInfo(final String childOpenid, final ChildAccountUpdateCallback childAccountUpdateCallback) {
        CommonUtils.logByMode(TAG, "deleteChildAccountInfoBean start");
        // With an empty key the method returns without invoking the callback at all.
        if (TextUtils.isEmpty(childOpenid)) {
            return;
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // Same key preparation as the insert, so only rows stored for this exact
                    // childOpenid are removed.
                    final int delete = ChildAccountOperator.this.mContentResolver.delete(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)});
                    final ChildAccountUpdateCallback childAccountUpdateCallback2 = childAccountUpdateCallback;
                    // true is reported whenever delete returns, even if it removed zero rows; the
                    // callback is posted before the result is logged.
                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            childAccountUpdateCallback2.onUpdateResult(true);
                        }
                    });
                    CommonUtils.logByMode(ChildAccountOperator.TAG, "deleteAutoLogin result = " + delete);
                } catch (Exception e) {
                    // Posted through the same handler as the success path, so both outcomes arrive
                    // on one thread.
                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            childAccountUpdateCallback.onUpdateResult(false);
                        }
                    });
                    VLog.e(ChildAccountOperator.TAG, "", e);
                }
            }
        });
    }

    /**
     * Queues an insert of one auto-login row built from the bean's four fields; the new row's id
     * is not returned.
     */
    public final void insertAutoLoginInfo(final AutoLoginBean autoLoginBean) {
        CommonUtils.logByMode(TAG, "insertAutoLoginInfoBean start");
        // No callback exists: the caller cannot observe completion, and failures only reach the
        // log.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("childOpenid", FunctionUtils.getBytesOrNull(autoLoginBean.getChildOpenid()));
                    contentValues.put("childUserid", FunctionUtils.getBytesOrNull(autoLoginBean.getChildUserid()));
                    contentValues.put(ChildAccountOperator.AUTOLOGIN_FATHER_OPENID, FunctionUtils.getBytesOrNull(autoLoginBean.getFatherOpenid()));
                    contentValues.put(ChildAccountOperator.AUTOLOGIN_FATHER_VIVOTOKEN, FunctionUtils.getBytesOrNull(autoLoginBean.getFatherVivotoken()));
                    ChildAccountOperator.this.mContentResolver.insert(ChildAccountOperator.AUTO_LOGIN_CONTENT_URI, contentValues);
                    CommonUtils.logByMode(ChildAccountOperator.TAG, "insertAutoLoginInfoBean end");
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                }
            }
        });
    }

    /**
     * Queues an insert of a full child-account row, including childNickName, which the update in
     * ChildAccountOperator$6 does not write.
     */
    public final void insertChildAccountInfo(final ChildAccountBean childAccountBean) {
        CommonUtils.logByMode(TAG, "insertChildAccountInfoBean start");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("childOpenid", FunctionUtils.getBytesOrNull(childAccountBean.getChildOpenid()));
                    contentValues.put("childUserid", FunctionUtils.getBytesOrNull(childAccountBean.getChildUserid()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_ISLOGIN, FunctionUtils.getBytesOrNull(childAccountBean.getLoginState()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_VIVOID, FunctionUtils.getBytesOrNull(childAccountBean.getChildVivoid()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_AVATAR, FunctionUtils.getBytesOrNull(childAccountBean.getChildAvatar()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_PHONE, FunctionUtils.getBytesOrNull(childAccountBean.getChildPhone()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_EMAIL, FunctionUtils.getBytesOrNull(childAccountBean.getChildEmail()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_NICKNAME, FunctionUtils.getBytesOrNull(childAccountBean.getChildNickName()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_REGION_AREA_CODE, FunctionUtils.getBytesOrNull(childAccountBean.getAreaCode()));
                    contentValues.put(ChildAccountOperator.CHILDACCOUNT_REGION_TELPHONE_NO, FunctionUtils.getBytesOrNull(childAccountBean.getAccount()));
                    ChildAccountOperator.this.mContentResolver.insert(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, contentValues);
                    CommonUtils.logByMode(ChildAccountOperator.TAG, "insertChildAccountInfoBean end");
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                }
            }
        });
    }

    /**
     * Looks up the newest auto-login row for childUserid on the executor and hands the bean, or
     * null, to the callback from the worker thread.
     */
    public final void queryAutoLoginData(final String childUserid, final AutoLoginQueryCallback onQueryAutoLoginDataListener) {
        CommonUtils.logByMode(TAG, "queryAutoLoginDataBean start");
        // The selection column is reused below to read childUserid back, so the filter and the
        // read stay in step.
        final String column = "childUserid";
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Cursor cursor = null;
                AutoLoginBean autoLoginBean = null;
                try {
                    // "_id DESC LIMIT 1" keeps only the newest match: with rows _id 3 and 7 for
                    // the same child, the bean comes from row 7.
                    cursor = ChildAccountOperator.this.mContentResolver.query(ChildAccountOperator.AUTO_LOGIN_CONTENT_URI, ChildAccountOperator.AUTOLOGIN_ARRAY, column + "=?", new String[]{FunctionUtils.getBytesOrNull(childUserid)}, "_id DESC LIMIT 1 ");
                    // An empty cursor or a null from query leaves the bean null, which is what the
                    // callback receives.
                    if (cursor != null && cursor.moveToFirst()) {
                        autoLoginBean = new AutoLoginBean();
                        autoLoginBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        autoLoginBean.setChildOpenid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow("childOpenid"))));
                        autoLoginBean.setFatherOpenid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.AUTOLOGIN_FATHER_OPENID))));
                        autoLoginBean.setFatherVivotoken(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.AUTOLOGIN_FATHER_VIVOTOKEN))));
                        autoLoginBean.setChildUserid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(column))));
                        // Closed early on success; the finally block checks isClosed so the cursor
                        // is not closed twice.
                        cursor.close();
                    }
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                } finally {
                    // The listener is notified before the cursor is released
                    if (onQueryAutoLoginDataListener != null) {
                        onQueryAutoLoginDataListener.onResult(autoLoginBean);
                        CommonUtils.logByMode(ChildAccountOperator.TAG, "queryAutoLoginDataBean end");
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Finds the newest child-account row for childOpenid and returns its identity fields to the
     * listener from the worker thread.
     */
    public final void queryChildAccountDataByChildOpenid(final String childOpenid, final OnQueryChildAccountDataListener onQueryChildAccountDataListener) {
        CommonUtils.logByMode(TAG, "queryChildAccountDataByChildOpenid start");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Cursor cursor = null;
                ChildAccountBean childAccountBean = null;
                try {
                    // Same newest-row rule as queryAutoLoginData, here filtered on childOpenid.
                    cursor = ChildAccountOperator.this.mContentResolver.query(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, ChildAccountOperator.CHILDACCOUNT_ARRY, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)}, "_id DESC LIMIT 1 ");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Only the five fields set below are copied; phone, avatar, email,
                        // nickname, area code and account stay unset on the bean even though the
                        // projection fetched them.
                        childAccountBean = new ChildAccountBean();
                        childAccountBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        childAccountBean.setChildOpenid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow("childOpenid"))));
                        childAccountBean.setChildUserid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow("childUserid"))));
                        childAccountBean.setLoginState(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_ISLOGIN))));
                        childAccountBean.setChildVivoid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_VIVOID))));
                        cursor.close();
                    }
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                } finally {
                    // Here the cursor is released before the listener runs, the reverse of the
                    // order in queryAutoLoginData.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (onQueryChildAccountDataListener != null) {
                        onQueryChildAccountDataListener.onResult(childAccountBean);
                        CommonUtils.logByMode(ChildAccountOperator.TAG, "queryChildAccountDataByChildOpenid end");
                    }
                }
            }
        });
    }

    /**
     * Finds the newest child-account row for childUserid and returns its profile fields to the
     * listener.
     */
    public final void queryChildAccountDataByUserid(final String childUserid, final OnQueryChildAccountDataListener onQueryChildAccountDataListener) {
        CommonUtils.logByMode(TAG, "queryChildAccountDataByUserid start");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Cursor cursor = null;
                ChildAccountBean childAccountBean = null;
                try {
                    // Filtered on childUserid, so the row found depends on the value last written
                    // to that column by the inserts, ChildAccountOperator$6 or updateChildUserid.
                    cursor = ChildAccountOperator.this.mContentResolver.query(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, ChildAccountOperator.CHILDACCOUNT_ARRY, "childUserid=?", new String[]{FunctionUtils.getBytesOrNull(childUserid)}, "_id DESC LIMIT 1 ");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Unlike the childOpenid lookup, this one copies profile fields and leaves
                        // childOpenid, childUserid and login state unset.
                        childAccountBean = new ChildAccountBean();
                        childAccountBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        childAccountBean.setChildNickName(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_NICKNAME))));
                        childAccountBean.setChildAvatar(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_AVATAR))));
                        childAccountBean.setChildVivoid(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_VIVOID))));
                        childAccountBean.setChildPhone(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_PHONE))));
                        childAccountBean.setChildEmail(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_CHILD_EMAIL))));
                        childAccountBean.setAreaCode(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_REGION_AREA_CODE))));
                        childAccountBean.setAccount(FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(ChildAccountOperator.CHILDACCOUNT_REGION_TELPHONE_NO))));
                        cursor.close();
                    }
                } catch (Exception e) {
                    VLog.e(ChildAccountOperator.TAG, "", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (onQueryChildAccountDataListener != null) {
                        onQueryChildAccountDataListener.onResult(childAccountBean);
                        CommonUtils.logByMode(ChildAccountOperator.TAG, "queryChildAccountDataByUserid end");
                    }
                }
            }
        });
    }

    /**
     * Synchronous read, on the caller's thread, of the newest row's childPhone for childOpenid.
     */
    public final String getChildPhone(String childOpenid) {
        // Default returned when no row matches or the query throws, including when the resolver is
        // null.
        String phone = "";
        try {
            Cursor cursor = this.mContentResolver.query(CHILD_ACCOUNT_CONTENT_URI, CHILDACCOUNT_ARRY, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)}, "_id DESC LIMIT 1 ");
            if (cursor != null && cursor.moveToFirst()) {
                phone = FunctionUtils.getStringOrNull(cursor.getString(cursor.getColumnIndexOrThrow(CHILDACCOUNT_CHILD_PHONE)));
            }
            // Closed outside the moveToFirst branch so an empty cursor is released too.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return phone;
    }

    /**
     * Writes only childIsLogin for rows where column str equals str2; str is concatenated into the
     * selection, so for str = "childOpenid" the clause becomes "childOpenid=?" with str2 prepared
     * as its argument.
     */
    public final void updateChildAccountLoginState(final String str, final String str2, final String loginState, final OnChildAccountInfoUpdateListener onChildAccountInfoUpdateListener) {
        CommonUtils.logByMode(TAG, "updateChildAccountLoginState start");
        // Empty str2 answers false at once on the caller's thread without queuing work; the
        // listener must be non-null on this path because it is called unchecked.
        if (TextUtils.isEmpty(str2)) {
            onChildAccountInfoUpdateListener.onUpdateResult(false);
        } else {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    boolean success = true;
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(ChildAccountOperator.CHILDACCOUNT_CHILD_ISLOGIN, FunctionUtils.getBytesOrNull(loginState));
                        // The matched-row count is ignored, so updating a missing row still
                        // reports true.
                        ChildAccountOperator.this.mContentResolver.update(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, contentValues, str + "=?", new String[]{FunctionUtils.getBytesOrNull(str2)});
                    } catch (Exception e) {
                        VLog.e(ChildAccountOperator.TAG, "", e);
                        success = false;
                    } finally {
                        if (onChildAccountInfoUpdateListener != null) {
                            // Runs in finally so the listener also hears about a thrown update; a
                            // null listener is skipped here.
                            onChildAccountInfoUpdateListener.onUpdateResult(success);
                            CommonUtils.logByMode(ChildAccountOperator.TAG, "updateChildAccountData end");
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates childPhone synchronously on the caller's thread and answers the listener once: false
     * for empty inputs or a thrown update, true otherwise.
     */
    public final void updateChildPhone(String childOpenid, String phone, ChildAccountUpdateListener childAccountUpdateListener) {
        if (!TextUtils.isEmpty(childOpenid) && !TextUtils.isEmpty(phone)) {
            boolean success = true;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CHILDACCOUNT_CHILD_PHONE, FunctionUtils.getBytesOrNull(phone));
                this.mContentResolver.update(CHILD_ACCOUNT_CONTENT_URI, contentValues, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)});
            } catch (Exception e) {
                VLog.e(TAG, "", e);
                success = false;
            } finally {
                // finally ensures one callback on the non-empty path before the return below.
                childAccountUpdateListener.onUpdateResult(success);
            }
            return;
        }
        childAccountUpdateListener.onUpdateResult(false);
    }

    /**
     * Rewrites childUserid for the row found by childOpenid, so later
     * queryChildAccountDataByUserid calls find that row under the new id.
     */
    public final void updateChildUserid(final String childOpenid, final String childUserid, final OnChildAccountInfoUpdateListener onChildAccountInfoUpdateListener) {
        CommonUtils.logByMode(TAG, "updateChildAccountLoginState start");
        // Both ids must be non-empty; otherwise false is reported synchronously and nothing is
        // queued.
        if (TextUtils.isEmpty(childOpenid) || TextUtils.isEmpty(childUserid)) {
            onChildAccountInfoUpdateListener.onUpdateResult(false);
        } else {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    boolean success = true;
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("childUserid", FunctionUtils.getBytesOrNull(childUserid));
                        // Key and new value both go through getBytesOrNull, matching how the
                        // inserts stored them.
                        ChildAccountOperator.this.mContentResolver.update(ChildAccountOperator.CHILD_ACCOUNT_CONTENT_URI, contentValues, "childOpenid=?", new String[]{FunctionUtils.getBytesOrNull(childOpenid)});
                    } catch (Exception e) {
                        VLog.e(ChildAccountOperator.TAG, "", e);
                        success = false;
                    } finally {
                        if (onChildAccountInfoUpdateListener != null) {
                            onChildAccountInfoUpdateListener.onUpdateResult(success);
                            CommonUtils.logByMode(ChildAccountOperator.TAG, "updateChildAccountData end");
                        }
                    }
                }
            });
        }
    }
}
