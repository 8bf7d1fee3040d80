/*
 * Background task that writes one integer value under the given key to the bind_account content
 * provider with no selection, logging the returned count of updated rows. Any exception from
 * parsing or the update is logged and not rethrown.
 */
package com.evmerel.account.feature.device.router;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

public final class EarBindAccountTask extends SafeRunnable {
    public final String key;
    public final int value;
    public final Context context;

    /**
     * Arguments arrive as context, value, key, in a different order from the fields.
     */
    public EarBindAccountTask(Context context, int value, String key) {
        this.key = key;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void safeRun() {
        try {
            Uri parse = Uri.parse("content://com.vivo.tws.features.provider/bind_account");
            ContentValues contentValues = new ContentValues();
            contentValues.put(this.key, Integer.valueOf(this.value));
            VLog.i("EarContentProviderUtils", "updateBindAccount result: " + this.context.getContentResolver().update(parse, contentValues, null, null));
        } catch (Exception e) {
            VLog.e("EarContentProviderUtils", "updateBindAccount: ", e);
        }
    }
}
