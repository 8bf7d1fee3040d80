// Stand-in for the crash collector SDK's throwable record (com.vivo.ic.crashcollector.model.ThrowableInfo): a crash's type and
// stack, the part two crashes must share to be the same one.
package com.vivo.ic.crashcollector.model;

import android.util.Log;

public class ThrowableInfo {
    public final String signature;
    public long time;
    public int count;

    public ThrowableInfo(Throwable throwable) {
        this.signature = Log.getStackTraceString(throwable);
        this.time = System.currentTimeMillis();
    }
}
