/*
 * Holds the state each concrete strategy shares: the result callback fixed at construction, the
 * parameter bundle that preProcess and doVerify replace, and a preProcessed flag. It also offers a
 * lookup of a cached iccid by SIM id.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import java.util.Map;

import com.evmerel.account.base.utils.CommonUtils;

import account.onekey.OneKeyHelper;

public abstract class BaseOneKeyStrategy implements OneKeyStrategy {
    public final VerifyCallback callback;
    public Bundle params;
    public Boolean preProcessed = false;

    public BaseOneKeyStrategy(VerifyCallback callback) {
        this.params = new Bundle();
        this.callback = callback;
    }

    public final String getCachedIccid(int simID) {
        // The SIM id is turned into a string key, so simId 1 looks up "1" in the map converted
        // from the simid2IccidCacheMap bundle.
        Map<String, String> cachedIccidMap = OneKeyHelper.bundleToMap(params.getBundle("simid2IccidCacheMap"));
        String cachedIccid = cachedIccidMap.get(String.valueOf(simID));
        // A missing or empty cached value comes back as an empty string, never null, so callers
        // can pass it straight to the support checks.
        return CommonUtils.isEmpty(cachedIccid) ? "" : cachedIccid;
    }
}
