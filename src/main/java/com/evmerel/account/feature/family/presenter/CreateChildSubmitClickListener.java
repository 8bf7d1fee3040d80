/*
 * Handles the submit button of the create-child screen. It checks that both the child phone passed
 * at construction and the account's stored encryptPhone exist, then checks the birthday. Only then
 * does it ask the presenter to create the child account with the code, phones, country code and
 * birthday.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;

import datamatrix.VerifyHelper;
import app.switchui.CommonUtils;

public final class CreateChildSubmitClickListener implements View.OnClickListener {
    public final CreateChildGuideViewManager presenter;
    public final String phone;

    public CreateChildSubmitClickListener(CreateChildGuideViewManager createChildGuideViewManager, String phone) {
        this.presenter = createChildGuideViewManager;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        String userData = BBKAccountManager.getInstance().getUserData("encryptPhone");
        boolean isEmpty = TextUtils.isEmpty(this.phone);
        CreateChildGuideViewManager createChildGuideViewManager = this.presenter;
        // Tip dialog 1 covers a missing child phone and 2 a missing encryptPhone on the signed-in
        // account; the phone check wins when both are missing.
        if (isEmpty) {
            createChildGuideViewManager.activity.showBindPhoneTipsDialog(1);
        } else if (TextUtils.isEmpty(userData)) {
            createChildGuideViewManager.activity.showBindPhoneTipsDialog(2);
        } else {
            // The red birthday prompt and the container shake are separate checks, so no bundle
            // and no selection together give both cues.
            if (createChildGuideViewManager.birthdayBundle == null) {
                createChildGuideViewManager.birthdayText.setTextColor(Color.parseColor("#F55353"));
                createChildGuideViewManager.birthdayText.setText(createChildGuideViewManager.activity.getResources().getString(R.string.account_chose_birthday));
            }
            if (!createChildGuideViewManager.hasBirthdaySelected) {
                VerifyHelper.createShakeAnimator(createChildGuideViewManager.animContainer).start();
            }
            // The request is sent only when a birthday was both marked selected and stored in the
            // bundle; the bundle supplies the plain and lunar strings and the lunar flag.
            if (createChildGuideViewManager.hasBirthdaySelected && createChildGuideViewManager.birthdayBundle != null) {
                String string = createChildGuideViewManager.birthdayBundle.getString("birthday");
                String string2 = createChildGuideViewManager.birthdayBundle.getString("birthdayLunar");
                boolean isLunar = createChildGuideViewManager.birthdayBundle.getBoolean("isLunar");
                createChildGuideViewManager.presenter.createChildByCode(createChildGuideViewManager.verifyCodeEdit.getText(), createChildGuideViewManager.registeredPhone, createChildGuideViewManager.phoneEdit.getText(), apk.zip.CommonUtils.stripPlusPrefix(createChildGuideViewManager.countryCodeText.getText().toString()), string, string2, isLunar);
            }
        }
    }
}
