// Stand-in for the crash collector SDK's repeat-crash rule (com.vivo.ic.crashcollector.strategy.CrashStrategy): the records of the
// crashes seen in this process; a crash counts as a repeat when the same one came within a minute.
package com.vivo.ic.crashcollector.strategy;

import android.content.Context;

import com.vivo.ic.crashcollector.model.ThrowableInfo;

import java.util.HashMap;
import java.util.Map;

public final class CrashStrategy {

    private static final Map<String, ThrowableInfo> records = new HashMap<>();

    private CrashStrategy() {
    }

    /** The earlier record of the same crash (null the first time); this one is kept for the next. */
    public static synchronized ThrowableInfo findRecord(ThrowableInfo info) {
        ThrowableInfo earlier = records.get(info.signature);
        info.count = earlier == null ? 1 : earlier.count + 1;
        records.put(info.signature, info);
        return earlier;
    }

    /** Whether the crash of record came again within a minute. */
    public static boolean isReCrash(ThrowableInfo record, Context context) {
        return record != null && System.currentTimeMillis() - record.time < 60_000L;
    }
}
