/*
 * A singleton registry of pending requests by key; cancel marks a request cancelled and removes it
 * while holding the map's lock.
 */
package com.evmerel.account.feature.oauth;

import java.util.HashMap;

public final class OauthRequestTracker {
  public final HashMap<String, OauthRequest> pendingRequests = new HashMap<>();
  public static volatile OauthRequestTracker instance;

  public static OauthRequestTracker getInstance() {
    if (instance != null) return instance;
    synchronized (OauthRequestTracker.class) {
      if (instance == null) instance = new OauthRequestTracker();
    }
    return instance;
  }

  public final void cancel(String key) {
    synchronized (pendingRequests) {
      OauthRequest request = pendingRequests.get(key);
      // The flag is set before removal so code still holding the request can see it was cancelled;
      // an unknown key does nothing.
      if (request != null) request.cancelled = true;
      pendingRequests.remove(key);
    }
  }
}
