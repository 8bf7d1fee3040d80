package dynamicenv;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Set-up of the dynamic effect (video avatar) player: the application context it is given once.
 */
public final class DynamicEffectEnv {
    /** Whether the application context has been set. */
    public static boolean initialized;
    public static WeakReference<Context> appContextRef;

    private DynamicEffectEnv() {
    }
}
