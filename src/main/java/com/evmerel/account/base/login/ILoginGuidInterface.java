/*
 * Declares a router provider contract for the login guide. Implementations return white and black
 * string lists, build Intents for login, settings, guide, account and bind screens from the
 * calling activity, and list the guide activity classes.
 */
package com.evmerel.account.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evmerel.account.base.bean.AccountInfoGuideBean;

import app.account.ui.BaseLoginActivity;

import java.util.List;

/**
 * 登录引导接口
 */
public interface ILoginGuidInterface extends IProvider {

    List<String> getWhitelist();
    List<String> getBlacklist();

    Intent createLoginIntent(Activity activity);

    Intent createSettingsIntent(Activity activity);

    Intent createGuideIntent(BaseLoginActivity activity, AccountInfoGuideBean bean, String from, String type);

    Intent createSettingsGuideIntent(Activity activity, int operateResult, int operateType, int bebindAccount);

    Intent createAccountIntent(Activity activity, String activityName);

    Intent createBindIntent(Activity activity, String activityName, String openId, boolean status, boolean from);

    /**
     * The empty default means nothing is prepared in init unless an implementation overrides it.
     */
    @Override
    default void init(Context context) {}

    Class<?>[] getGuideActivities();

}
