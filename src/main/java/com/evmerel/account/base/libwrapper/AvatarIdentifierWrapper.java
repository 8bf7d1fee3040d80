package com.evmerel.account.base.libwrapper;

import android.content.Context;

import com.evmerel.account.base.data.BBKAccountManager;
import com.vivo.avatar.core.AvatarConfiguration;

/**
 * Gives the avatar SDK the ids it sends with its requests: the account's open id and the
 * device's vendor id. The IMEI and IDFI are not readable by apps, so they are empty.
 */
public final class AvatarIdentifierWrapper implements AvatarConfiguration.IdentifierProvider {

    public final Context context;

    public AvatarIdentifierWrapper(Context context) {
        this.context = context;
    }

    @Override
    public String getOpenId() {
        return BBKAccountManager.getInstance().getUserData("openid");
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getVaid() {
        return IdentifierHelper.getVaid(context);
    }

    @Override
    public String getIdfi() {
        return "";
    }
}
