/*
 * Routes a signature tap on the personal-info page according to whether a signature is waiting for
 * audit.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

/** 个人中心：个性签名项的点击事件。审核中则提示，否则打开签名编辑页。 */
public final class PersonalInfoSignatureClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoSignatureClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld a = this.activity;
        // Nothing is reported or opened until personal info has loaded.
        if (a.personalInfo == null) {
            return;
        }
        // A non-empty audit signature shows the tip and reports (5, 3).
        if (!TextUtils.isEmpty(a.personalInfo.getAuditSignature())) {
            a.setLayoutMode(R.string.signature_under_review_tips, 0);
            a.presenter.reportFunListClick(5, 3);
        } else {
            String signature = a.personalInfo.getSignature();
            Intent intent = new Intent(a, SignatureActivity.class);
            intent.putExtra("signature", signature);
            // The current signature is passed as the signature extra, and request code 5 marks the
            // edit result; the (5, 0) report comes after the launch.
            a.startActivityForResult(intent, 5);
            a.presenter.reportFunListClick(5, 0);
        }
    }
}
