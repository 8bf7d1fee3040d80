/*
 * One Runnable class that does one of several jobs picked by taskType, casting target and payload
 * to whatever that job needs. Type 0 pushes an AccountMainData snapshot into the main activity.
 * Type 1, set by the String and Context constructor, calls logout_account on the settings binding
 * content provider with the given open id.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.account.feature.home.data.AccountMainData;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

import messaging.MessageClient;
import command.PushCommand;

public final class PresenterTaskRunnable implements Runnable {
    /**
     * 0 and 1 select the first two branches of run. Any other value takes the default branch,
     * which casts target to MessageClient and payload to PushCommand.
     */
    public final int taskType;
    public final Object target;
    public final Object payload;

    public PresenterTaskRunnable(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sets taskType 1, so target must be a Context and payload the open id string.
     */
    public PresenterTaskRunnable(String str, Context context) {
        this.taskType = 1;
        this.payload = str;
        this.target = context;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                AccountMainPresenter presenter = (AccountMainPresenter) this.target;
                AccountMainActivity activity = presenter.activity;
                if (activity != null) {
                    AccountMainData data = (AccountMainData) this.payload;
                    // A null snapshot leaves the screen unchanged; otherwise the account info,
                    // family group item and device count are updated in that order.
                    if (data != null) {
                        activity.updateAccountInfo(data.getAccountMainInfoBean());
                        presenter.activity.refreshFamilyGroupItem(data.getRegionCode(), data.getFamilyDealMsgRspBean());
                        presenter.activity.setDeviceManageSummary(data.mDeviceListSize);
                    }
                }
                return;
            case 1:
                String str = (String) this.payload;
                try {
                    Uri parse = Uri.parse("content://com.vivo.settings.secret.binding.relationshipprovider");
                    Bundle bundle = new Bundle();
                    // An empty or null open id makes no provider call at all.
                    if (!TextUtils.isEmpty(str)) {
                        bundle.putString("open_id", str);
                        // An unstable client is used, so the death of the provider process does
                        // not bring this process down with it. The finally block closes the client
                        // even when call throws.
                        ContentProviderClient client = ((Context) this.target).getContentResolver().acquireUnstableContentProviderClient(parse);
                        try {
                            client.call("logout_account", null, bundle);
                        } finally {
                            client.close();
                        }
                    }
                } catch (Exception e) {
                    androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("binding, ", "SettingsSecretWrapper", e);
                }
                return;
            default:
                Handler messageHandler = ((MessageClient) this.target).messageHandler;
                int command = ((PushCommand) this.payload).command;
                return;
        }
    }
}
