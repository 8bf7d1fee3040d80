// Stand-in for the vendor common library's entry class (com.vivo.ic.BaseLib): keeps the application context.
package com.vivo.ic;

import android.content.Context;

public final class BaseLib {

    private static Context sContext;
    private static String sTag;

    private BaseLib() {
    }

    /** Keeps the application context of the given context and the log tag of the app. */
    public static void init(Context context, String tag) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sTag = tag;
    }

    /** Returns the application context given to init. */
    public static Context getContext() {
        return sContext;
    }
}
