/*
 * Receives the find-phone switch change broadcast and records the new switch state.
 * saveFindPhoneState sends the state to every ResultReceiver held by FindPhoneStateManager and
 * stores 0 or 1 in the recovery account info. onReceive first checks whether recovery already
 * holds account extras. If it does, the state is saved at once. If not, and an account is logged
 * in, the account may be backed up to recovery before the state is saved. With no recovery extras
 * and no login, the broadcast changes nothing.
 */
package com.evmerel.account.feature.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StringUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Iterator;

import findphone.FindPhoneStateManager;

public class FindPhoneSwitchChangeReceiver extends BroadcastReceiver {
    public static final String ACTION_NAME = "com.vivo.findphone.action.SWITCH_STATE_CHANGE";
    public static final String SWITCH_STATE = "findPhoneSwitchState";
    public static final String TAG = "FindPhoneSwitchChangeReceiver";

    /**
     * A null intent does nothing; otherwise the receivers are notified before recovery is updated.
     */
    public static void saveFindPhoneState(Intent intent) {
        VLog.i(TAG, "saveFindPhoneState");
        if (intent != null) {
            // A missing extra yields -1, which is still sent to the receivers but is not written
            // to recovery.
            int intExtra = intent.getIntExtra(SWITCH_STATE, -1);
            VLog.i(TAG, "switchState : " + intExtra);
            Bundle bundle = new Bundle();
            bundle.putInt("findPhoneState", intExtra);
            // The cast requires the manager's receivers field to be an ArrayList; each receiver
            // gets result code 0 and the same bundle.
            Iterator<ResultReceiver> it = ((ArrayList<ResultReceiver>) FindPhoneStateManager.getInstance().receivers).iterator();
            while (it.hasNext()) {
                it.next().send(0, bundle);
            }
            // Only 0 and 1 are persisted, as the strings "0" and "1"; any other value, such as -1,
            // leaves the stored state unchanged.
            if (intExtra == 0) {
                AccountRecoveryOperator.getInstance().updateAccountInfo("findPhoneSwitchState", String.valueOf(0));
            } else if (intExtra == 1) {
                AccountRecoveryOperator.getInstance().updateAccountInfo("findPhoneSwitchState", String.valueOf(1));
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive");
        // A null context, a null intent or any other action is ignored.
        if (context != null && intent != null && ACTION_NAME.equals(intent.getAction())) {
            VLog.i(TAG, "action :com.vivo.findphone.action.SWITCH_STATE_CHANGE");
            BaseBundle accountInfoExtrasBundle = AccountRecoveryOperator.getInstance().getAccountInfoExtrasBundle();
            // An empty extras bundle is handled the same as a missing one.
            if (accountInfoExtrasBundle == null || accountInfoExtrasBundle.isEmpty()) {
                VLog.i(TAG, "account recovery is null");
                if (BBKAccountManager.getInstance().isLogin()) {
                    VLog.i(TAG, "BBKAccount is login then to save data to Recovery");
                    AccountRecoveryOperator operator = AccountRecoveryOperator.getInstance();
                    VLog.i("AccountRecoveryOperator", "restoreAccountToRecovery");
                    // Backup runs only for the main user on a daemon that supports the newer
                    // recovery; in both other cases the state is still saved below.
                    if (!FunctionUtils.isMainUser()) {
                        VLog.i("AccountRecoveryOperator", "current user not host");
                    } else if (!FunctionUtils.isDaemonSupportRecovery(BaseLib.getContext())) {
                        VLog.i("AccountRecoveryOperator", "not support new recovery");
                    } else {
                        VLog.i("AccountRecoveryOperator", "restoreAccount");
                        if (BBKAccountManager.getInstance().isLogin()) {
                            VLog.i("AccountRecoveryOperator", "account is login");
                            BaseBundle recoveryAccount = operator.queryAccountBundle();
                            // No account is stored in recovery yet, so the current one is backed
                            // up.
                            if (recoveryAccount == null) {
                                VLog.i("AccountRecoveryOperator", "recovery account is null");
                                operator.backupAccountData();
                            } else {
                                String string = recoveryAccount.getString("openid");
                                // Replace the stored account when it belongs to another user
                                if (StringUtils.isEmpty(string) || !string.equals(BBKAccountManager.getInstance().getUserData("openid"))) {
                                    VLog.i("AccountRecoveryOperator", "account not same id");
                                    operator.removeAccount();
                                    // Removal comes first, so the other user's entry is cleared
                                    // before the current account is written.
                                    operator.backupAccountData();
                                }
                            }
                        }
                    }
                    // The state is saved only after any backup step has run.
                    saveFindPhoneState(intent);
                    return;
                }
                return;
            }
            VLog.i(TAG, "account recovery not null");
            saveFindPhoneState(intent);
        }
    }
}
