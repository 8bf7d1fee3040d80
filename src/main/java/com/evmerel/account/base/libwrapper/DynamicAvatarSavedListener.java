/*
 * Records in account preferences that a dynamic avatar was saved, setting the
 * DYNAMIC_AVATAR_FIRST_SET_TIME_KEY flag to true on every save the avatar library reports.
 */
package com.evmerel.account.base.libwrapper;

import com.evmerel.account.application.App;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.avatar.core.AvatarConfiguration;

public final class DynamicAvatarSavedListener implements AvatarConfiguration.AvatarSavedListener {
    public final App app;

    public DynamicAvatarSavedListener(App app) {
        this.app = app;
    }

    @Override
    public final void avatarSaved() {
        AccountPreferencesHelper.putBoolean(app, "DYNAMIC_AVATAR_FIRST_SET_TIME_KEY", true);
    }
}
