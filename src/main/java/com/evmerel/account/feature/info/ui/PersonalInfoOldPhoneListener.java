/*
 * Handles the change-phone tap on the old personal info page. After the click is reported, a time
 * manage role goes straight to real-name verification. Any other account first reads the stored
 * encrypted phone and reports whether it exists. It is then sent to bind a phone when none is
 * stored, or to real-name verification otherwise.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.TimeManageUtils;

import app.navigation.BindPhoneNavigator;

/**
 * <p>个人信息 - 旧页面 - 修改手机号码点击事件</p>
 */
public final class PersonalInfoOldPhoneListener implements View.OnClickListener {

    private final PersonalInfoActivityOld activity;

    public PersonalInfoOldPhoneListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final PersonalInfoActivityOld thisActivity = activity;
        thisActivity.presenter.reportFunListClick(7, 0);
        // 时间管理账号不检查绑定手机
        if (!TimeManageUtils.isTimeManageRole()) {
            String dbPhoneNum = BBKAccountManager.getInstance().getUserData("encryptPhone");
            // The raw value and whether it is non-empty are both reported before the branch
            // decides where to go.
            thisActivity.presenter.reportGetDbPhoneNum(dbPhoneNum, !TextUtils.isEmpty(dbPhoneNum));
            if (TextUtils.isEmpty(dbPhoneNum)) {
                BindPhoneNavigator.openBindPhoneWithType(thisActivity, thisActivity.getString(R.string.not_bind_phone_tips), 9, "6");
            } else {
                thisActivity.startRealNameVerify();
            }
        } else {
            thisActivity.startRealNameVerify();
        }
    }
}
