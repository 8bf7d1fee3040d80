/*
 * Dialog button handler that opens the customer service web page through BannerWebNavigator with
 * an account source parameter, acting the same whichever button or dialog fired it.
 */
package com.evmerel.account.feature.info.ui;

import android.content.DialogInterface;

import app.navigation.BannerWebNavigator;

/**
 * 弹框跳转客服页面监听器
 */
public final class AvatarEffectsServiceDialogListener implements DialogInterface.OnClickListener {
    private final AvatarEffectsActivity activity;

    public AvatarEffectsServiceDialogListener(AvatarEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BannerWebNavigator.openBannerWeb(activity,
                "https://www.support.example/kefu?source=account");
    }
}
