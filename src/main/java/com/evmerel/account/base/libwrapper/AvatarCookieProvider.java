package com.evmerel.account.base.libwrapper;

import android.content.Context;

/**
 * Handed to the avatar SDK at start-up (AvatarConfiguration.Options.cookieProvider) with the
 * application context; the SDK of this build takes it as an opaque object and calls nothing on it.
 */
public final class AvatarCookieProvider {

    public final Context context;

    public AvatarCookieProvider(Context context) {
        this.context = context;
    }
}
