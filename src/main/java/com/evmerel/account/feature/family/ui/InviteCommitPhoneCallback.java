/*
 * Takes the phone number picked from contacts and, on the main thread, either shows an empty
 * number failure or starts an invite by phone with the activity's randomNum.
 */
package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.helper.ContactInfoCallback;
import com.evmerel.account.base.utils.MainHandlerHolder;

public final class InviteCommitPhoneCallback implements ContactInfoCallback {
    public final InviteMemberCommitActivity activity;

    public InviteCommitPhoneCallback(InviteMemberCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactInfoResult(String phoneNumber, String name) {
        // The result is handled on the main thread through the main handler, whatever thread
        // delivered it.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity may close before the posted task runs, so a finishing or destroyed
                // activity gets no update.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                InviteMemberCommitActivity activity = InviteCommitPhoneCallback.this.activity;
                String phone = phoneNumber;
                if (TextUtils.isEmpty(phone)) {
                    // A null or empty number shows the fail view with code -1 and the
                    // empty_phone_number text instead of calling the presenter.
                    activity.showInviteFailView(-1, activity.getResources().getString(R.string.empty_phone_number));
                } else {
                    activity.presenter.inviteByPhone(phone, activity.randomNum);
                }
            }
        });
    }
}
