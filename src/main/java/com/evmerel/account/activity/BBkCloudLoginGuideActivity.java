/*
 * Starts the login flow through CloudNavigator as soon as it is created and finishes at once, so
 * it shows no content of its own.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.navigation.cloud.CloudNavigator;

/**
 * 启动登录界面后关闭自身
 */
public class BBkCloudLoginGuideActivity extends BaseWhiteActivity {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        CloudNavigator.startLogin(this);
        finish();
    }


}
