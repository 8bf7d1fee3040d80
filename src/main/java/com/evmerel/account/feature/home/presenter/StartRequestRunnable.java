/*
 * Fires the main account screen's startup requests in one pass. run asks the presenter for account
 * info, then submits async POSTs for nickname config, logout tips, new messages, emergency-contact
 * entrance, security info, user decoration and deal-message count, each answered by its own
 * AccountMainPresenter callback class. It also starts the safe-stats request, the family-group
 * request and the Bluetooth profile connection. On API 31 and up it requests the finger config and
 * the sub-token switch. Finally it hands user-info updating to a cached thread pool. The network
 * submissions are async, so run returns before their responses arrive.
 */
package com.evmerel.account.feature.home.presenter;

import android.os.Build;

import androidx.appcompat.widget.RequestTextHelpers;

import bluetooth.BluetoothWrapper;
import diagnostics.WebViewProviderAdapter;
import logging.LogUtils;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.UpdateUserInfoPresenter$1;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.json.JSONArray;

public final class StartRequestRunnable implements Runnable {
    public final AccountMainPresenter presenter;

    public StartRequestRunnable(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        AccountMainPresenter presenter = this.presenter;

        LogUtils.logByMode("AccountMainPresenter", "startRequest");
        presenter.requestAccountInfo2();
        VLog.i("AccountMainPresenter", "requestNicknameDialogConfig");

        HashMap<String, String> params = new HashMap<String, String>();
        // The helper receives params and two key/value pairs, and the OkHttpManager it returns
        // submits the nickname request with that same map.
        OkHttpManager manager = RequestTextHelpers.putTwoAndGetHttp(params, "bizIdentification", "bbkaccount", "clientId", "28");
        manager.submitAsync(Method.POST, "https://accountinfo.example/userplatform/nickname/consummate", params, new AccountMainPresenter$16(presenter), false);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrlg/v5/getLogOutTips", null, new AccountMainPresenter$9(presenter), true);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://ucs.example/ucs/mc/getNewMsg", null, new AccountMainPresenter$10(presenter), false);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/emergencycontact/entrance", null, new AccountMainPresenter$11(presenter), false);

        // The presenter's MAC address collection is sent to requestSafeStats as a single JSON
        // array string.
        JSONArray jsonArray = new JSONArray(presenter.macAddresses);
        presenter.requestSafeStats(jsonArray.toString());
        BluetoothWrapper.getInstance().connectProfiles();
        VLog.i("AccountMainPresenter", " requestSecurityInfo() ");

        HashMap<String, String> securityParams = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/securityCenter/info", securityParams, new AccountMainPresenter$12(presenter), false);

        HashMap decorateParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("bgVersion", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/query/user/decorate", decorateParams, new AccountMainPresenter$13(presenter), false);

        VLog.i("AccountMainPresenter", " requestDealMsgCount() ");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usc.example/security/auth/box/queryDealMsg", null, new AccountMainPresenter$22(presenter), false);

        presenter.requestFamilyGroup6(1);
        VLog.i("AccountMainPresenter", "requestSwitch() enter");

        // Below API 31 (Android 12), both config requests are skipped and only a log line is
        // written, so FingerConfigListener never runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LogUtils.logByMode("AccountMainPresenter", "<31 and cancel request!!!");
        } else {
            AccountConfig.getInstance().requestConfigInfo2("show.android12.finger", new FingerConfigListener(presenter));
            AccountConfig.getInstance().requestSubTokenSwitch();
        }

        VLog.i("UpdateUserInfoPresenter", "UpdateUserInfoPresenter");
        // The adapter wraps the presenter, and the update task runs on a cached pool thread rather
        // than the thread that runs run.
        WebViewProviderAdapter adapter = new WebViewProviderAdapter(presenter);
        ThreadPools.getCachedExecutor().execute(new UpdateUserInfoPresenter$1(adapter));
    }
}
