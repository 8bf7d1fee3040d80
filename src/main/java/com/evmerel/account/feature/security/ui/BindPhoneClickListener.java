package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.security.web.BindPhoneActivity;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final SecurityCenterActivity activity;

    public BindPhoneClickListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For a time-manage role the bind check is skipped and the real-name page opens (after its
        // click report).
        if (!TimeManageUtils.isTimeManageRole()) {
            String phone = BBKAccountManager.getInstance().getUserData("encryptPhone");
            activity.presenter.reportPhoneNumResult(phone, !TextUtils.isEmpty(phone));
            // With no encrypted phone on the account, the bind page opens with a not-bound tip;
            // otherwise the real-name page opens.
            if (TextUtils.isEmpty(phone)) {
                SecurityCenterActivity mActivity = activity.presenter.activity;
                String str = mActivity.getString(R.string.not_bind_phone_tips);
                BindPhoneActivity.startBindPage(mActivity, str, 2008, "6", "");
            } else {
                activity.presenter.reportRealNameButtonClick();
            }
        } else {
            activity.presenter.reportRealNameButtonClick();
        }
    }
}
