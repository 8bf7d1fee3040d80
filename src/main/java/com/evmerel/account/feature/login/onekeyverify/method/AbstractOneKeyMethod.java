/*
 * Base for one-key verification methods: it holds the result callback, a Bundle of request
 * parameters and a flag that forces requests onto cellular data. doVerify adopts the caller's
 * Bundle, so later writes by subclasses and by retryInCellular land in that same Bundle and reach
 * the callback with it. The two checks decide whether a request is forced onto cellular now or may
 * be retried there.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.net.NetworkCapabilities;
import android.os.BaseBundle;
import android.os.Bundle;

import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.vivo.ic.BaseLib;

import androidx.fragment.app.BuilderParamLogHelpers;


import java.util.Map;

public abstract class AbstractOneKeyMethod implements OneKeyMethod {

    public final OneKeyMethod.Callback2 callback;
    public final DispatchingCallback presenter;
    /**
     * Loaded from "shouldCallInCellular" in doVerify and set by retryInCellular;
     * canForceInCellular still needs cellular and mobile data ready.
     */
    public boolean forceInCellular;
    public Bundle params = new Bundle();

    public AbstractOneKeyMethod(final OneKeyMethod.Callback2 callback, final DispatchingCallback presenter) {
        this.callback = callback;
        this.presenter = presenter;
    }

    public final String getIccidBySimId(int simId) {
        // Keys are sim ids as decimal strings, so sim id 1 looks up "1"; a missing or empty entry
        // yields "".
        Map<String, String> map = account.onekey.OneKeyHelper.bundleToMap(this.params.getBundle("simid2IccidCacheMap"));
        String iccId = map.get(String.valueOf(simId));
        return CommonUtils.isEmpty(iccId) ? "" : iccId;
    }

    public final boolean canForceInCellular() {
        boolean result = forceInCellular && OkHttpManager.getInstance().isCellularReady() && SimInfoHelper.getInstance().isMobileDataEnabled();
        BuilderParamLogHelpers.logValue("checkAllowForceInCellular: ", "AbsOneKeyMethod", result);
        return result;
    }

    public final boolean canRetryInCellular() {
        // Requires canForceInCellular to be false, so at most one of these two checks is true at a
        // time.
        boolean result = !canForceInCellular() && OkHttpManager.getInstance().isCellularReady()
                && (NetUtil.getNetworkType(BaseLib.getContext()) == NetworkCapabilities.TRANSPORT_WIFI)
                && SimInfoHelper.getInstance().isMobileDataEnabled();
        BuilderParamLogHelpers.logValue("checkAllowRetryInCellular: ", "AbsOneKeyMethod", result);
        return result;
    }

    public final void retryInCellular(String fallbackDataNetworkAPI) {
        forceInCellular = true;

        // Writing the flag into params lets a later doVerify with this Bundle start in cellular
        // mode.
        params.putBoolean("shouldCallInCellular", true);
        BaseBundle target = this.params;
        if (target != null) {
            String s = target.getString("fallbackDataNetworkAPI", null);
            // Only the first label is kept: after "iccidLogin" is stored, a later call with
            // another label leaves it unchanged.
            if (s == null) {
                target.putString("fallbackDataNetworkAPI", fallbackDataNetworkAPI);
            }
        }
    }

    /**
     * Subclasses call this first, so params and forceInCellular are set before they run their
     * cellular checks.
     */
    public void doVerify(Bundle bundle) {
        params = bundle;
        forceInCellular = params.getBoolean("shouldCallInCellular", false);
        params.putInt("currentMethodId", getMethodId());
    }
}
