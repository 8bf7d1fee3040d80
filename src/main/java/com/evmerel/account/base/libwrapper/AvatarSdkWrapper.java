package com.evmerel.account.base.libwrapper;

import java.util.HashMap;

/**
 * What the main screen hands to the avatar SDK.
 */
public final class AvatarSdkWrapper {
    /** The report parameters of the page that started the avatar SDK. */
    public static HashMap<String, String> sCommonParams;

    private AvatarSdkWrapper() {
    }
}
