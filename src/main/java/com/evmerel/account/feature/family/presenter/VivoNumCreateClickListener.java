/*
 * A tap first needs the organizer phone, else it shows bind-phone tips dialog 1. It then needs the
 * stored encryptPhone, else dialog 2. Only past both checks are the birthday (manager.arguments)
 * and the agreement flag phoneValid checked, and submit runs when both hold.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;

import datamatrix.VerifyHelper;

/**
 * The create button of the create-child page (account-name way): the organizer needs a bound
 * phone, a birthday must be chosen and the agreement accepted; then the account is created.
 */
public final class VivoNumCreateClickListener implements View.OnClickListener {
    public final CreateAccountIdViewManager manager;
    public final String phone;

    public VivoNumCreateClickListener(CreateAccountIdViewManager manager, String phone) {
        this.manager = manager;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        String userData = BBKAccountManager.getInstance().getUserData("encryptPhone");
        if (TextUtils.isEmpty(phone)) {
            manager.activity.showBindPhoneTipsDialog(1);
        } else if (TextUtils.isEmpty(userData)) {
            manager.activity.showBindPhoneTipsDialog(2);
        } else {
            // A null arguments means no birthday has been chosen yet, so the name hint turns red
            // and shows the choose-birthday prompt.
            if (manager.arguments == null) {
                manager.nameHintView.setTextColor(Color.parseColor("#F55353"));
                manager.nameHintView.setText(manager.activity.getResources().getString(R.string.account_chose_birthday));
            }
            if (!manager.phoneValid) {
                VerifyHelper.createShakeAnimator(manager.container).start();
            }
            // One tap can show both prompts above; submit runs only when neither was needed.
            if (manager.phoneValid && manager.arguments != null) {
                manager.submit();
            }
        }
    }
}
