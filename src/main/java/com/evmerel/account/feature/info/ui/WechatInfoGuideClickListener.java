/*
 * Handles a tap on the guide page by passing the owning activity to its static finishActivity
 * method; nothing else happens here.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

public final class WechatInfoGuideClickListener implements View.OnClickListener {
    public final WechatInfoGuideActivity activity;

    public WechatInfoGuideClickListener(WechatInfoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WechatInfoGuideActivity.finishActivity(activity);
    }
}
