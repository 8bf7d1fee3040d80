/*
 * Stores fingerprint-login account records behind one content provider URI. It offers insert,
 * query, update and delete calls, and each call queues its work on a cached thread pool and
 * returns at once. Rows map field for field onto FingerprintInfoBean through a fixed column list,
 * and each read builds beans by column name from a cursor. Results come back through the listener
 * interfaces at the end of the class. The two single-row queries can also count down a
 * CountDownLatch, so a caller can block until the background read has finished. The openid column
 * is the key for the single lookup, the update and the single delete.
 */
package com.evmerel.account.base.data.db.fingerprintlogin;

import app.switchui.CommonUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.ThreadPools;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The resolver is the only state shared between calls, and each call queues its own task. So two
 * calls made one after the other, such as an insert and then a query, may run at the same time and
 * finish in either order. Callers that need a fixed order must chain through the listeners or the
 * latch. Listeners run on the pool thread, not on the caller's thread.
 */
public class FingerprintLoginOperator {
    private static final String TAG = "FingerprintOperator";
    private Context mContext;
    private ContentResolver mContentResolver;
    /**
     * Every operation targets this one URI, so changing it moves all reads and writes together.
     */
    private static final Uri FINGERPRINT_URI = Uri.parse("content://vivo.com.bbk.account.fingerprint/fingerprintLoginHistory");
    /**
     * This projection serves all three queries. Beans are filled by column name through
     * getColumnIndexOrThrow, so the order here does not matter. Any column read below must be
     * listed here, or the read throws and is handled as a failed query.
     */
    private static final String[] FINGER_ARRAY = new String[]{
            "_id",
            "openid",
            "phonenum",
            "email",
            "name",
            "lastLoginTime",
            "fingerprintSwitch",
            "bioKey",
            "temp_1"
    };

    /**
     * Only the resolver is taken from the context, and every background task reuses it.
     */
    public FingerprintLoginOperator(Context context) {
        this.mContext = context;
        this.mContentResolver = context.getContentResolver();
    }

    /**
     * There is no listener, so a caller cannot tell when or whether the row was written. A null
     * bean is logged here, then throws inside the task, where the exception is caught and only
     * logged.
     */
    public final void insertFingerprintInfo(FingerprintInfoBean fingerprintInfoBean) {
        VLog.i(TAG, "------------insertFingerprintInfoBean---------------");
        CommonUtils.logByMode(TAG, "fingerprintInfoBean=" + fingerprintInfoBean);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();

                try {
                    ContentValues values = new ContentValues();
                    // Each getter feeds the column that the query methods later read back into the
                    // matching setter; the finger id list is kept in temp_1.
                    values.put("openid", fingerprintInfoBean.getOpenid());
                    values.put("phonenum", fingerprintInfoBean.getPhonenum());
                    values.put("email", fingerprintInfoBean.getEmail());
                    values.put("name", fingerprintInfoBean.getName());
                    values.put("lastLoginTime", fingerprintInfoBean.getLastLoginTime());
                    values.put("fingerprintSwitch", fingerprintInfoBean.getSwitch());
                    values.put("bioKey", fingerprintInfoBean.getBioKey());
                    values.put("temp_1", fingerprintInfoBean.getFingerIdList());
                    // The returned row URI is ignored, and nothing checks for an existing row with
                    // this openid. Inserting the same account twice leaves two rows, and the
                    // single-row queries then pick the one with the larger _id.
                    mContentResolver.insert(FINGERPRINT_URI, values);
                    VLog.i(TAG, "insertFingerprintInfoBean() cost=" + (System.currentTimeMillis() - l));
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }

            }
        });
    }

    /**
     * A null selection reads every row in the provider's default order. The listener is called
     * from finally, so it fires on success, with an empty list when the store is empty, and after
     * an exception with whatever beans were built before it.
     */
    public final void queryAllFingerprintInfo(OnQueryAllFingerDataListener onQueryAllFingerDataListener) {
        VLog.i(TAG, "------------queryAllFingerprintInfoBean---------------");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            public void run() {
                long l = System.currentTimeMillis();
                Cursor cursor = null;
                ArrayList<FingerprintInfoBean> list = new ArrayList<>();

                try {
                    cursor = mContentResolver.query(FINGERPRINT_URI, FINGER_ARRAY, null, null, null);
                    if (cursor != null) {
                        VLog.i(TAG, "cursorCount=" + cursor.getCount());

                        while(cursor.moveToNext()) {
                            FingerprintInfoBean fingerprintInfoBean = new FingerprintInfoBean();
                            // For example, if the third row's read throws, the loop stops and the
                            // listener gets the first two beans.
                            fingerprintInfoBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                            fingerprintInfoBean.setOpenid(cursor.getString(cursor.getColumnIndexOrThrow("openid")));
                            fingerprintInfoBean.setPhonenum(cursor.getString(cursor.getColumnIndexOrThrow("phonenum")));
                            fingerprintInfoBean.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                            fingerprintInfoBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                            fingerprintInfoBean.setLastLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("lastLoginTime")));
                            fingerprintInfoBean.setSwitch(cursor.getString(cursor.getColumnIndexOrThrow("fingerprintSwitch")));
                            fingerprintInfoBean.setBioKey(cursor.getString(cursor.getColumnIndexOrThrow("bioKey")));
                            fingerprintInfoBean.setFingerIdList(cursor.getString(cursor.getColumnIndexOrThrow("temp_1")));
                            CommonUtils.logByMode(TAG, "fingerprintInfoBean=" + fingerprintInfoBean);
                            list.add(fingerprintInfoBean);
                        }
                    }

                    CommonUtils.logByMode(TAG, "list=" + list);
                    VLog.i(TAG, "queryAllFingerprintInfoBean() cost=" + (System.currentTimeMillis() - l));
                } catch (Exception e) {
                    VLog.e(TAG, "queryAllFingerprintInfoBean()", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    if (onQueryAllFingerDataListener != null) {
                        onQueryAllFingerDataListener.onAllFingerprintInfoLoaded(list);
                    }

                }

            }
        });
    }

    /**
     * Looks up the newest row for the given openid and stores it as JSON in account preferences.
     * It then reports the row to the listener and counts down the latch. When value is empty, no
     * task is queued, so neither the listener nor the latch is reached, and a caller must not
     * await the latch in that case.
     */
    public final void queryFingerprintInfo(final String value, CountDownLatch countDownLatch, OnQueryFingerDataListener onQueryFingerDataListener) {
        VLog.i(TAG, "------------queryFingerprintInfoBean---------------");
        CommonUtils.logByMode(TAG, "selection=" + "openid" + ",value=" + value);
        // The column literal is never empty, so only value decides whether the lookup runs.
        if (!TextUtils.isEmpty("openid") && !TextUtils.isEmpty(value)) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                // Set in an instance initializer; it is the column name used in the selection
                // below.
                final String selection;
                {
                    this.selection = "openid";
                }
                public void run() {
                        long l = System.currentTimeMillis();
                        Cursor cursor = null;

                        FingerprintInfoBean fingerprintInfoBean = null;
                        try {
                            // Newest matching row only
                            cursor = mContentResolver.query(FINGERPRINT_URI, FINGER_ARRAY, selection + "=?", new String[]{value}, "_id DESC LIMIT 1 ");
                            if (cursor != null && cursor.moveToFirst()) {
                                VLog.i(TAG, "cursorCount=" + cursor.getCount());

                                // The body runs once and breaks. The cursor is closed as soon as
                                // its one row is copied, and the finally block then skips the
                                // close because isClosed is already true.
                                while(true) {
                                    fingerprintInfoBean = new FingerprintInfoBean();
                                    fingerprintInfoBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                                    fingerprintInfoBean.setOpenid(cursor.getString(cursor.getColumnIndexOrThrow("openid")));
                                    fingerprintInfoBean.setPhonenum(cursor.getString(cursor.getColumnIndexOrThrow("phonenum")));
                                    fingerprintInfoBean.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                                    fingerprintInfoBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                                    fingerprintInfoBean.setLastLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("lastLoginTime")));
                                    fingerprintInfoBean.setSwitch(cursor.getString(cursor.getColumnIndexOrThrow("fingerprintSwitch")));
                                    fingerprintInfoBean.setBioKey(cursor.getString(cursor.getColumnIndexOrThrow("bioKey")));
                                    fingerprintInfoBean.setFingerIdList(cursor.getString(cursor.getColumnIndexOrThrow("temp_1")));
                                    cursor.close();
                                    break;
                                }
                            }

                            CommonUtils.logByMode(TAG, "fingerprintInfoBean=" + fingerprintInfoBean);
                            // This runs on a miss as well as on a hit, and Gson writes a null bean
                            // as the text "null". If the query throws, this line is skipped and
                            // the key is left as it was.
                            AccountPreferencesHelper.putString(BaseLib.getContext(),
                                    "cur_account_fingerprint_info", new Gson().toJson(fingerprintInfoBean));
                            VLog.i(TAG, "queryFingerprintInfoBean() cost=" + (System.currentTimeMillis() - l));
                        } catch (Exception e) {
                            VLog.e(TAG, "queryFingerprintInfoBean()", e);
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }

                            if (onQueryFingerDataListener != null) {
                                onQueryFingerDataListener.onFingerprintInfoLoaded(fingerprintInfoBean);
                            }

                            try {
                                if (countDownLatch != null) {
                                    countDownLatch.countDown();
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                            }

                        }

                }
            });
        }
    }

    /**
     * Finds the newest row whose switch column holds the string "1", with no openid filter. Unlike
     * the openid lookup, it writes nothing to preferences and always queues its task. So the
     * listener and the latch are reached even when no row matches, and the listener then gets a
     * null bean.
     */
    public final void queryFirstOpenFingerprintInfo(CountDownLatch countDownLatch, OnQueryFingerDataListener onQueryFirstFingerDataListener) {
        VLog.i(TAG, "------------queryFirstOpenFingerprintBean---------------");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            public void run() {
                long l = System.currentTimeMillis();
                Cursor cursor = null;
                FingerprintInfoBean fingerprintInfoBean = null;

                try {
                    // Newest row whose fingerprint switch is on
                    cursor = mContentResolver.query(FINGERPRINT_URI, FINGER_ARRAY, "fingerprintSwitch=?", new String[]{"1"}, "_id DESC LIMIT 1 ");
                    VLog.i(TAG, "cursor=" + cursor);
                    if (cursor != null && cursor.moveToFirst()) {
                        VLog.i(TAG, "cursorCount=" + cursor.getCount());

                        while(true) {
                            fingerprintInfoBean = new FingerprintInfoBean();
                            fingerprintInfoBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                            fingerprintInfoBean.setOpenid(cursor.getString(cursor.getColumnIndexOrThrow("openid")));
                            fingerprintInfoBean.setPhonenum(cursor.getString(cursor.getColumnIndexOrThrow("phonenum")));
                            fingerprintInfoBean.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                            fingerprintInfoBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                            fingerprintInfoBean.setLastLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("lastLoginTime")));
                            fingerprintInfoBean.setSwitch(cursor.getString(cursor.getColumnIndexOrThrow("fingerprintSwitch")));
                            fingerprintInfoBean.setBioKey(cursor.getString(cursor.getColumnIndexOrThrow("bioKey")));
                            fingerprintInfoBean.setFingerIdList(cursor.getString(cursor.getColumnIndexOrThrow("temp_1")));
                            cursor.close();
                            break;
                        }
                    }

                    CommonUtils.logByMode(TAG, "fingerprintInfoBean=" + fingerprintInfoBean);
                    VLog.i(TAG, "queryFirstOpenFingerprintBean() cost=" + (System.currentTimeMillis() - l));
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                } finally {
                    // Here the listener runs before the cursor check and the latch count-down. On
                    // the success path the cursor is already closed by this point.
                    if (onQueryFirstFingerDataListener != null) {
                        onQueryFirstFingerDataListener.onFingerprintInfoLoaded(fingerprintInfoBean);
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    if (countDownLatch != null) {
                        try {
                            countDownLatch.countDown();
                        } catch (Exception e) {
                            VLog.e(TAG, "--- countDownLatch.countDown()---", e);
                        }
                    }

                }

            }
        });
    }

    public final void updateFingerprintInfo(final String value, final FingerprintInfoBean fingerprintInfoBean) {
        VLog.i(TAG, "------------updateFingerprintInfo---------------selection=" + "openid" + ",value=" + value);
        CommonUtils.logByMode(TAG, "selection=" + "openid" + ",value=" + value + ",fingerprintInfoBean=" + fingerprintInfoBean);
        this.updateFingerprintInfoWithListener(value, fingerprintInfoBean, null);
    }

    /**
     * Overwrites every column of the rows whose openid equals value with the bean's fields, openid
     * included. A bean carrying a different openid therefore re-keys those rows. If the bean is
     * null or value is empty, no task is queued and the listener is never called.
     */
    public final void updateFingerprintInfoWithListener(final String value, final FingerprintInfoBean fingerprintInfoBean, final OnUpdateFingerDataListener onUpdateFingerDataListener) {
        VLog.i(TAG, "------------updateFingerprintInfo---------------selection=" + "openid" + ",value=" + value);
        CommonUtils.logByMode(TAG, "selection=" + "openid" + ",value=" + value + ",fingerprintInfoBean=" + fingerprintInfoBean);
        if (fingerprintInfoBean != null && !TextUtils.isEmpty("openid") && !TextUtils.isEmpty(value)) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                final String selection = "openid";
                public void run() {
                    // Reported as failed only when the update threw an Exception
                    boolean success = true;
                    try {
                        long l = System.currentTimeMillis();

                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("openid", fingerprintInfoBean.getOpenid());
                            contentValues.put("phonenum", fingerprintInfoBean.getPhonenum());
                            contentValues.put("email", fingerprintInfoBean.getEmail());
                            contentValues.put("name", fingerprintInfoBean.getName());
                            contentValues.put("lastLoginTime", fingerprintInfoBean.getLastLoginTime());
                            contentValues.put("fingerprintSwitch", fingerprintInfoBean.getSwitch());
                            contentValues.put("bioKey", fingerprintInfoBean.getBioKey());
                            contentValues.put("temp_1", fingerprintInfoBean.getFingerIdList());
                            // The row count returned by update is discarded, so success stays true
                            // when no row has this openid. For example, updating an openid that
                            // was never inserted reports true and changes nothing.
                            mContentResolver.update(FINGERPRINT_URI, contentValues, this.selection + "=?", new String[]{value});
                            VLog.i(TAG, "updateFingerprintInfo(), cost=" + (System.currentTimeMillis() - l));
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                            success = false;
                        }
                    } finally {
                        // This runs in finally, so the listener hears about both outcomes.
                        if (onUpdateFingerDataListener != null) {
                            OnUpdateFingerDataListener onUpdateFingerDataListener1 = onUpdateFingerDataListener;
                            onUpdateFingerDataListener1.onUpdateResult(success);
                        }

                    }

                }
            });
        }
    }

    /**
     * Removes every row with the given openid, so duplicates left by repeated inserts go together.
     * An empty value queues nothing and calls nothing.
     */
    public final void deleteFingerprintInfo(final String value, OnFingerDataDeleteListener onFingerDataDeleteListener) {
        VLog.i(TAG, "---------deleteFingerprintInfoBean()------------");
        if (TextUtils.isEmpty(value)) {
        } else {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                public void run() {
                    long l = System.currentTimeMillis();

                    try {
                        CommonUtils.logByMode(TAG, "count=" + mContentResolver.delete(FINGERPRINT_URI, "openid" + "=?", new String[]{value}));
                        CommonUtils.logByMode(TAG, "deleteFingerprintInfoBean(), cost=" + (System.currentTimeMillis() - l));
                        // The listener sits inside the try, so it fires whenever delete returns,
                        // even with a count of zero. If delete throws, the listener is never
                        // called.
                        if (onFingerDataDeleteListener != null) {
                            onFingerDataDeleteListener.onDeleted();
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }

                }
            });
        }
    }

    /**
     * Passes a null selection and null arguments to clear the store. There is no callback, so
     * completion shows only in the log.
     */
    public final void deleteAllFingerprintInfo() {
        VLog.i(TAG, "---------deleteAllFingerprintInfoBean()------------");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            public void run() {
                long l = System.currentTimeMillis();

                try {
                    VLog.i(TAG, "count=" + mContentResolver.delete(FINGERPRINT_URI, null, null));
                    VLog.i(TAG, "deleteAllFingerprintInfoBean(), cost=" + (System.currentTimeMillis() - l));
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }

            }
        });
    }

    /**
     * Receives true unless the update threw.
     */
    public interface OnUpdateFingerDataListener {
        void onUpdateResult(boolean success);
    }

    public interface OnFingerDataDeleteListener {
        void onDeleted();
    }

    /**
     * Receives null when no row matched or when the read failed before a bean was built.
     */
    public interface OnQueryFingerDataListener {
        void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean);
    }

    /**
     * Receives a list that is never null; it may be empty, or partial after a failed read.
     */
    public interface OnQueryAllFingerDataListener {
        void onAllFingerprintInfoLoaded(ArrayList<FingerprintInfoBean> list);
    }
}
