/*
 * Handles the confirm tap of the create-child-by-phone page. It first checks that the organizer
 * phone and then the logged-in account's encryptPhone are set, and if one is missing it shows
 * showNoPhoneTipsDialog with code 1 or 2 and stops. Otherwise it marks an unchosen birthday and an
 * unaccepted policy on screen. It asks the presenter to create the child only when both are
 * satisfied.
 */
package com.evmerel.account.feature.family.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.family.presenter.CreateChildByPhonePresenter;

import datamatrix.VerifyHelper;
import app.switchui.CommonUtils;

public final class CreateChildConfirmClickListener implements View.OnClickListener {

    public final /* synthetic */ CreateChildByPhoneActivity activity;

    public CreateChildConfirmClickListener(CreateChildByPhoneActivity createChildByPhoneActivity) {
        this.activity = createChildByPhoneActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        CreateChildByPhoneActivity createChildByPhoneActivity = this.activity;
        if (TextUtils.isEmpty(createChildByPhoneActivity.organizerPhone)) {
            createChildByPhoneActivity.showNoPhoneTipsDialog(1);
            return;
        }
        if (TextUtils.isEmpty(encryptPhone)) {
            createChildByPhoneActivity.showNoPhoneTipsDialog(2);
            return;
        }
        // A null arguments leaves the birthday row showing the choose-birthday text instead of
        // returning. The policy check below still runs, so both problems show on the same tap.
        if (createChildByPhoneActivity.presenter.arguments == null) {
            createChildByPhoneActivity.birthdayValueView.setTextColor(Color.parseColor("#F55353"));
            createChildByPhoneActivity.birthdayValueView.setText(createChildByPhoneActivity.getResources().getString(R.string.account_chose_birthday));
        }
        if (!createChildByPhoneActivity.policyAccepted) {
            VerifyHelper.createShakeAnimator(createChildByPhoneActivity.privacyGroup).start();
        }
        // Only when both checks above pass are the page's verify code, randomNum, phone number and
        // region code text, passed through stripPlusPrefix, handed to createChild in that order.
        if (createChildByPhoneActivity.policyAccepted && createChildByPhoneActivity.presenter.arguments != null) {
            String text = createChildByPhoneActivity.verifyCodeEdit.getText();
            String str = createChildByPhoneActivity.randomNum;
            String text2 = createChildByPhoneActivity.phoneNumberEdit.getText();
            String obj = createChildByPhoneActivity.regionPhoneCodeView.getText().toString();
            CreateChildByPhonePresenter createChildByPhonePresenter = createChildByPhoneActivity.presenter;
            createChildByPhonePresenter.createChild(text, str, text2, apk.zip.CommonUtils.stripPlusPrefix(obj));
        }
    }
}
