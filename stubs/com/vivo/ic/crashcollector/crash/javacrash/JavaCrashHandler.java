// Stand-in for the crash collector SDK's Java crash handler (com.vivo.ic.crashcollector.crash.javacrash.JavaCrashHandler): the
// context its crash tasks use.
package com.vivo.ic.crashcollector.crash.javacrash;

import android.content.Context;

public class JavaCrashHandler {
    public final Context context;

    public JavaCrashHandler(Context context) {
        this.context = context;
    }
}
