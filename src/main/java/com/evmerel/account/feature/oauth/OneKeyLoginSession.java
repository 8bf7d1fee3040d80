/*
 * Pairs a one-key login button's death-recipient callback with its request key.
 */
package com.evmerel.account.feature.oauth;

public final class OneKeyLoginSession {
  public OneKeyLoginButtonRemoteService.LoginButtonDeathRecipient callback;
  public String requestKey;
}
