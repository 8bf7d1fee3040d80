// Stand-in for the data-card SDK's copy of the vendor common library entry (com.vivo.vcard.ic.BaseLib):
// keeps the application context and the log tag.
package com.vivo.vcard.ic;

import android.content.Context;

public final class BaseLib {

    private static Context sContext;
    private static String sTag;

    private BaseLib() {
    }

    public static void init(Context context, String tag) {
        sContext = context.getApplicationContext();
        sTag = tag;
    }

    public static Context getContext() {
        return sContext;
    }
}
