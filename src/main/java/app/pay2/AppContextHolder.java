/*
 * Holds one application Context in a static field that any caller can set or read.
 */
package app.pay2;

import android.content.Context;

public final class AppContextHolder {
    public static Context appContext;
}
