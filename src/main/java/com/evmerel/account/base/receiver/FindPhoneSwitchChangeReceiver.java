/*
 * Pushes the find-phone switch state from a broadcast to registered listeners and records it in
 * account recovery data. onReceive accepts only the switch-change action. checkAccountRecovery
 * then calls saveFindPhoneState only when a recovery bundle already exists or can be backed up
 * from a logged-in account. saveFindPhoneState sends the state to each ResultReceiver in
 * FindPhoneStateManager and stores 0 or 1 under "findPhoneSwitchState".
 */
package com.evmerel.account.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.os.ResultReceiver;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.vivo.ic.VLog;

import findphone.FindPhoneStateManager;

public class FindPhoneSwitchChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "FindPhoneSwitchChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive");
        // A null context or intent ends the broadcast with no action, and any other action is
        // ignored without a log line beyond the first.
        if (context == null || intent == null) return;
        if ("com.vivo.findphone.action.SWITCH_STATE_CHANGE".equals(intent.getAction())){
            VLog.i(TAG, "action :" + "com.vivo.findphone.action.SWITCH_STATE_CHANGE");
            checkAccountRecovery(intent);
        }

    }


    private void checkAccountRecovery(Intent intent) {
        Bundle recoveryInfo = AccountRecoveryOperator.getInstance().getAccountInfoExtrasBundle();
        // With no recovery bundle and no logged-in account, nothing is sent to listeners and
        // nothing is saved; when logged in, the backup runs before the state is saved.
        if (recoveryInfo == null || recoveryInfo.isEmpty()) {
            VLog.i(TAG, "account recovery is null");
            BBKAccountManager accountManager2 = BBKAccountManager.getInstance();
            if (accountManager2.isLogin()) {
                VLog.i(TAG,"BBKAccount is login then to save data to Recovery");
                AccountRecoveryOperator.getInstance().backupAccountData();
                saveFindPhoneState(intent);
            }
        } else {
            VLog.i(TAG, "account recovery not null");
            saveFindPhoneState(intent);
        }
    }

    private void saveFindPhoneState(Intent intent) {
        VLog.i(TAG, "saveFindPhoneState");
        if (intent != null) {
            // A missing extra gives -1, which listeners still receive, but only 0 and 1 are
            // written to recovery data, as strings.
            int switchState = intent.getIntExtra("findPhoneSwitchState", -1);
            VLog.i(TAG, "switchState : " + switchState);
            Bundle bundle = new Bundle();
            bundle.putInt("findPhoneState", switchState);
            // Every entry of receivers is cast to ResultReceiver and sent result code 0 with the
            // same bundle.
            for (Object receiver : FindPhoneStateManager.getInstance().receivers) {
                ((ResultReceiver) receiver).send(0, bundle);
            }
            if (switchState == 0) {
                AccountRecoveryOperator.getInstance().updateAccountInfo("findPhoneSwitchState", String.valueOf(0));
            } else if (switchState == 1){
                AccountRecoveryOperator.getInstance().updateAccountInfo("findPhoneSwitchState", String.valueOf(1));
            }
        }
    }
}
