// Stand-in for the security SDK's agent manager (com.vivo.security.MobileAgentManager): its log tag.
package com.vivo.security;

public final class MobileAgentManager {

    /** Log tag of the security SDK. */
    public static final String TAG = "SecuritySDK";

    private MobileAgentManager() {
    }
}
