/*
 * Receives the whitelist response for one calling package and turns it into an allow or deny
 * answer on the callback. On success it keeps the list in the manager's cached field and in shared
 * preferences with a request timestamp, and may start the pre-startup init task before checking
 * the package against the new list. Each path through onResponse and onFailure reports at most
 * once, and a null callback just skips the report.
 */
package com.evmerel.account.base.helper;

import account.fbe.FbeUtils;
import app.startup2.AppStartPreNosysInit;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PackageSignatureRspBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ThreadPools;
import com.google.gson.Gson;

import okhttp3.Response;

/**
 * Result handler for the calling-package whitelist download. A null body, a non-zero code or a
 * network failure all report the caller as not allowed. A success code with no list also reports
 * the caller as not allowed and keeps the cached list.
 */
class CheckIllegalAppHelper$1 extends CallBack<DataRsp<PackageSignatureRspBean>> {
    public final CallingPkgWhiteListManager helper;
    public final CallingPkgWhiteListManager.WhiteListCallback callback;
    public final String callingPkgName;

    public CheckIllegalAppHelper$1(CallingPkgWhiteListManager callingPkgWhiteListManager, CallingPkgWhiteListManager.WhiteListCallback whiteListCallback, String str) {
        this.helper = callingPkgWhiteListManager;
        this.callback = whiteListCallback;
        this.callingPkgName = str;
    }

    @Override
    public void onResponse(Response call, String requestTag, DataRsp<PackageSignatureRspBean> sigListRsp) {
        CommonUtils.logByMode("CheckIllegalAppManager", "downloadCallingPkgList()");
        if (sigListRsp == null) {
            if (this.callback != null) {
                this.callback.onCallingPkgResult(this.callingPkgName, false);
            }
            return;
        } else if (sigListRsp.getCode() == 0) {
            // The new list replaces the cached one before it is compared with the stored copy. A
            // null list keeps the cached one and the caller is denied.
            if (sigListRsp.mData == null) {
                if (this.callback != null) {
                    this.callback.onCallingPkgResult(this.callingPkgName, false);
                }
                return;
            }
            this.helper.cachedWhiteList = sigListRsp.mData;
            PackageSignatureRspBean mWhitePkgList1 = CallingPkgWhiteListManager.getWhitePkgList2();
            // The comparison uses PackageSignatureRspBean's own equals; any difference from the
            // stored copy resets setVisibility to "0", and this reset happens before that value is
            // read below.
            if (!this.helper.cachedWhiteList.equals(mWhitePkgList1)) {
                BBKAccountManager.getInstance().updateInfoInAccountManager("setVisibility", "0");
            }
            // The list is stored as Gson JSON, then the current time in milliseconds is recorded
            // through the manager.
            CallingPkgWhiteListManager.saveWhiteListAndConfigInSp2(new Gson().toJson(this.helper.cachedWhiteList));
            CallingPkgWhiteListManager.saveLastRequestTime(this.helper, System.currentTimeMillis());
            // The init task is considered only outside FBE state and while an account is logged
            // in, and is skipped when the helper reports setVisibility equal to "1".
            if (!FbeUtils.isInFbeState() && BBKAccountManager.getInstance().isLogin()) {
                String userData = BBKAccountManager.getInstance().getUserData("setVisibility");
                if (!androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("setVisibility:", userData,
                        "AppStartPreNosysInit", "1", userData)) {
                    ThreadPools.getCachedExecutor().execute(new AppStartPreNosysInit());
                }
            }
            // The package is matched against the fresh list with a null second argument, so only
            // the name is given to the check.
            boolean allowApp = CallingPkgWhiteListManager.isApkInWhiteList2(this.callingPkgName, null, this.helper.cachedWhiteList);
            if (this.callback != null) {
                CommonUtils.logByMode("CheckIllegalAppManager", "callingPkgName=" + this.callingPkgName + "\t isAllowedApp:" + allowApp);
                this.callback.onCallingPkgResult(this.callingPkgName, allowApp);
                return;
            }
            return;
        } else if (this.callback != null) {
            CommonUtils.logByMode("CheckIllegalAppManager", "callingPkgName=" + this.callingPkgName + "allowApp false");
            this.callback.onCallingPkgResult(this.callingPkgName, false);
            return;
        } else {
            return;
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        // A network failure also leaves the cache and the stored list as they were.
        CommonUtils.logByMode("CheckIllegalAppManager", "downloadCallingPkgList(), onFailure, so not allow app get data !!!");
        if (this.callback != null) {
            this.callback.onCallingPkgResult(this.callingPkgName, false);
        }
    }
}
