/*
 * Routes one click handler across several screens: actionType picks the branch and target is cast
 * to the screen that branch expects, so the two must match or the cast throws on click. Type 0
 * validates and submits a device rename, 1 finishes the confirm screen, 2 submits and leaves the
 * guide screen, and any other value opens account verification from the exit tip screen.
 */
package com.evmerel.account.feature.device.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;

/**
 * 多个页面共用的点击监听，按 actionType 分发
 */
public final class DeviceActionClickListener implements View.OnClickListener {

    public final int actionType;
    public final Object target;

    public DeviceActionClickListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (actionType) {
            case 1:
                ((WechatInfoConfirmActivity) target).callSuperFinish();
                break;
            case 2:
                WechatInfoGuideActivity.submitAndExit((WechatInfoGuideActivity) target);
                break;
            case 0:
                OldDeviceInfoFragment fragment = (OldDeviceInfoFragment) this.target;
                DeviceInfoPresenter presenter = fragment.presenter;
                // 500ms 内的重复点击忽略
                long currentTimeMillis = System.currentTimeMillis();
                // The timestamp is stored even for ignored clicks, so tapping every 300 ms keeps
                // extending the window: a tap at 300 is within 500 of 0, a tap at 600 is within
                // 500 of 300, and neither submits.
                boolean enable = currentTimeMillis - presenter.lastTime >= 500L;
                presenter.lastTime = currentTimeMillis;
                if (enable) {
                    // The trimmed text is both validated and sent, so surrounding spaces never
                    // reach the rename call.
                    String deviceNameTemp = fragment.deviceNameInput.getText().trim();
                    if (TextUtils.isEmpty(deviceNameTemp)) {
                        fragment.setLayoutMode(R.string.input_device_name, 0);
                        return;
                    }
                    // Length is counted by the fragment's own rule, not String.length(); a count
                    // of 15 passes and 16 is rejected with the over-limit message.
                    int nameSize = fragment.getNameCharCount(deviceNameTemp);
                    if (nameSize > 15) {
                        fragment.setLayoutMode(R.string.device_name_over_limit, 0);
                        return;
                    }
                    fragment.presenter.renameDevice(deviceNameTemp, String.valueOf(fragment.deviceId), fragment.isCurrentDevice);
                }
                break;
            default:
                int tipFlag = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
                AccountExitFindPhoneTipActivity activity = (AccountExitFindPhoneTipActivity) target;
                activity.getExitPresenter().reportButtonClick("2");
                // A missing "pageType" extra gives 1.
                int pageType = activity.getIntent().getIntExtra("pageType", 1);
                // Opens verification with the page type read above, flagging the entry as coming
                // from the tip screen and disabling transition animations.
                ARouterWrapper.buildPostcard(activity, "/feature_verify/AccountVerifyActivity")
                        .withInt("verifyType", 3)
                        .withInt("pageType", pageType)
                        .withBoolean("logoutRequestFindPhoneTimeout", false)
                        .withBoolean("isFromFindPhoneTips", true)
                        .withTransition(0, 0)
                        .navigation(activity, 100);
                break;
        }
    }
}
