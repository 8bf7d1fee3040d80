/*
 * Holds a pending OAuth session's extras and death-recipient wrapper, from which
 * OauthRequest.findCallBack reads the callback.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;

public final class PendingOauthSession {
    public Bundle extras;
    public OauthService.OauthDeathRecipient callback;
}
