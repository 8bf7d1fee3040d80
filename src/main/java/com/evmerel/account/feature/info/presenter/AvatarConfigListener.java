/*
 * Stores in presenter.imageReady whether the fetched configuration value turns the avatar image
 * feature on.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;

/**
 * @Desc: 配置获取结果回调
 */
public class AvatarConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final BraroVoPresenter presenter;

    public AvatarConfigListener(BraroVoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfigResult(String configInfo) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("configInfo=", configInfo, "BraroVoPresenter");
        AvatarEffectsActivity activity = presenter.activity;
        // When the activity is gone, the flag keeps its earlier value. Otherwise only the exact
        // string "1" sets it true, and null or any other text sets it false.
        if (activity == null) return;
        // 配置值为"1"时开启
        presenter.imageReady = "1".equals(configInfo);
    }
}
