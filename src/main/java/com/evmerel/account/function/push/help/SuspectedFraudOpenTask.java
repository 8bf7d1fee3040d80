/*
 * Task run on the cached thread pool from PushCommandHelper. It writes true to two suspected-fraud
 * keys through the ContentResolver. The result counts as success only when each update reports
 * exactly one row. It then posts to the main-thread handler to report status "2" on success or "3"
 * otherwise.
 */
package com.evmerel.account.function.push.help;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

public final class SuspectedFraudOpenTask implements Runnable {
    public final PushCommandHelper commandHelper;
    public final String eventId;
    public final String targetOpenid;

    public SuspectedFraudOpenTask(PushCommandHelper commandHelper, String eventId, String openid) {
        this.commandHelper = commandHelper;
        this.eventId = eventId;
        this.targetOpenid = openid;
    }

    @Override
    public final void run() {
        boolean succeeded;
        final Context context = commandHelper.context;
        // Any exception, for example a missing provider, counts as failure instead of escaping the
        // pool thread.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://call_block_setting/call_block_suspected_fraud_key_0");
            ContentValues values = new ContentValues();
            values.put("call_block_suspected_fraud_key_0", true);
            int rowUpdated1 = contentResolver.update(uri, values, null, null);

            Uri uri2 = Uri.parse("content://call_block_setting/call_block_suspected_fraud_key_1");
            ContentValues values2 = new ContentValues();
            values2.put("call_block_suspected_fraud_key_1", true);
            int rowUpdated2 = contentResolver.update(uri2, values2, null, null);

            // For example, rowUpdated1 = 1 and rowUpdated2 = 0 give false and later status "3".
            // Two rows on one update also fail.
            succeeded = rowUpdated1 == 1 && rowUpdated2 == 1;
        } catch (Exception e) {
            VLog.e("VivoPhoneHelper", "openSuspectedFraud error", e);
            succeeded = false;
        }

        final boolean succeeded2 = succeeded; // passed in anonymous class
        final Handler handler = MainHandlerHolder.getMainHandler();
        // The report is posted to the main handler, so the network request is started from the
        // main thread.
        handler.post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                SuspectedFraudOpenTask task = SuspectedFraudOpenTask.this;
                commandHelper.reportCommandResult(task.eventId, task.targetOpenid, succeeded2 ? "2" : "3");
            }
        });
    }
}
