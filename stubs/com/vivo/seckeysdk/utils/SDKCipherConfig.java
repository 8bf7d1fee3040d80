// Stand-in for the security-key SDK's settings (com.vivo.seckeysdk.utils.SDKCipherConfig): whether key update
// answers are cached and for how long.
package com.vivo.seckeysdk.utils;

public final class SDKCipherConfig {

    /** Whether the answer of a key update request is cached. */
    public static boolean cacheUpdateKeyResponse = true;

    /** How long a cached key update answer stays valid, in ms. */
    public static long cacheResponseMaxTime = 24L * 60 * 60 * 1000;

    private SDKCipherConfig() {
    }
}
