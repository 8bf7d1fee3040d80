// Stand-in for the HTTP DNS SDK's event collector base (com.vivo.httpdns.BaseCollector).
package com.vivo.httpdns;

import android.content.Context;

public abstract class BaseCollector {

    /** Prepares the collector. */
    public abstract void init(Context context);

    /** Takes one DNS event as JSON. */
    public abstract void onEvent(String eventData);
}
