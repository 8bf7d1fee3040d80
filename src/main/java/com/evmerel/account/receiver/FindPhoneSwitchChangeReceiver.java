/*
 * Reacts to a find-phone switch broadcast by telling account listeners the new switch value and
 * saving it in the account recovery data. onReceive checks the action. handleFindPhoneState
 * decides whether saving may happen. saveFindPhoneState then notifies the listeners and stores the
 * value.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.recovery.AccountRecovery;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.manager.AccountNotifier;
import com.vivo.ic.VLog;

public class FindPhoneSwitchChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "FindPhoneSwitchChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive");
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.vivo.findphone.action.SWITCH_STATE_CHANGE".equals(action)) {
            VLog.i(TAG, "action :com.vivo.findphone.action.SWITCH_STATE_CHANGE");
            handleFindPhoneState(intent);
        }
    }

    /**
     * Find Phone changed
     *
     */
    private void handleFindPhoneState(Intent intent) {
        // Saving goes ahead when a non-empty recovery bundle already exists, or when there is none
        // but the user is logged in. If neither holds, nothing is notified and nothing is stored.
        Bundle bundle = AccountRecovery.getInstance().getRecoveryBundle();
        if (bundle != null && !bundle.isEmpty()) {
            VLog.i(TAG, "account recovery not null");
            //存储恢复数据
            saveFindPhoneState(intent);
        } else {
            VLog.i(TAG, "account recovery is null");
            if (AccountManager.getInstance().isLogin()) {
                VLog.i(TAG, "BBKAccount is login then to save data to Recovery");
                //先存上一份基础数据
                AccountRecovery.getInstance().saveBaseData();
                //再进行自己数据的存储
                saveFindPhoneState(intent);
            }
        }
    }

    private void saveFindPhoneState(Intent intent) {
        VLog.i(TAG, "saveFindPhoneState");
        if (intent == null) {
            return;
        }

        // A missing extra reads as -1. Listeners still receive that value through notifyChanged,
        // but only 0 or 1 is written to the recovery store, so -1 or 2 leaves the stored value as
        // it was.
        int switchState = intent.getIntExtra("findPhoneSwitchState", -1);
        VLog.i(TAG, "switchState : " + switchState);

        Bundle bundle = new Bundle();
        bundle.putInt("findPhoneState", switchState);
        AccountNotifier.getInstance().notifyChanged(0, bundle);

        if (switchState == 0) {
            AccountRecovery.getInstance().putData("findPhoneSwitchState", String.valueOf(0));
        } else if (switchState == 1) {
            AccountRecovery.getInstance().putData("findPhoneSwitchState", String.valueOf(1));
        }
    }
}
