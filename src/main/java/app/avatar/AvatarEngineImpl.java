/*
 * Decides from a remote config whether the avatar feature is switched on, saves that choice and
 * related limits in AvatarPrefs, and tells every listener registered with AvatarSwitchManager the
 * old and new value. The on/off choice is made from the raw config limits, while the stored limits
 * are raised to fixed floors first.
 */
package app.avatar;

import android.os.Build;

import datamatrix.VerifyHelper;
import prefs.AvatarPrefs;
import app.ui.util.DeviceMemInfo;
import config.RemoteConfig;
import handler.AvatarHandler;
import se.AvatarSwitchManager;

import java.lang.ref.WeakReference;

public final class AvatarEngineImpl implements AvatarHandler {
    @Override
    public final void applyConfig(RemoteConfig config) {
        AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
        boolean oldState = prefs.getBoolean("IS_USE_AVATAR", false);

        // The API-level check runs before the memory check, so an old system turns avatar off even
        // when memory would pass, and config.useAvatar is only honoured when both checks pass.
        if (config.useAvatarSysLimit > Build.VERSION.SDK_INT) {
            VerifyHelper.logDebug("AvatarUseEngineImpl", "system level low, close avatar");
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_AVATAR", false);
        } else if (DeviceMemInfo.FACTORY.get().getMemoryGb() < config.useAvatarMemLimit) {
            VerifyHelper.logDebug("AvatarUseEngineImpl", "system ram low, close avatar");
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_AVATAR", false);
        } else {
            AvatarPrefs.Holder.INSTANCE.putBoolean("IS_USE_AVATAR", config.useAvatar);
        }

        boolean newState = AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false);
        VerifyHelper.logDebug("AvatarUseEngineImpl",
                "avatar switch notify:" + oldState + "->" + newState);

        // Listeners are called even when oldState equals newState, so each applyConfig yields one
        // notification per listener.
        for (AvatarSwitchManager.SwitchListener listener : AvatarSwitchManager.Holder.INSTANCE.listeners) {
            listener.onSwitchChanged(oldState, newState);
        }

        // Only the stored value is floored at 6: a config limit of 4 is saved as 6, one of 8 is
        // saved as 8, but the memory check above already used the unfloored 4.
        int computedMem = config.useAvatarMemLimit;
        if (computedMem < 6) {
            computedMem = 6;
        }
        AvatarPrefs.Holder.INSTANCE.putInt("USE_AVATAR_MEM_LIMIT", computedMem);

        // Same flooring for the API level: a config value of 26 is saved as 28.
        int computedSys = config.useAvatarSysLimit;
        if (computedSys < 28) {
            computedSys = 28;
        }
        AvatarPrefs.Holder.INSTANCE.putInt("USE_AVATAR_SYSTEM_LIMIT", computedSys);
        AvatarPrefs.Holder.INSTANCE.putString("AVATAR_URL", config.avatarUrl);
        AvatarPrefs.Holder.INSTANCE.putString("PER_OPTIMIZATIONS", config.performance);
        AvatarPrefs.Holder.INSTANCE.putBoolean("USE_HIGH_RATE", config.highRate);
    }

    /**
     * Both handler callbacks below are deliberate no-ops for this engine.
     */
    @Override
    public final void onReferenceChanged(WeakReference ref, boolean increment) {
    }

    @Override
    public final void onReset() {
    }
}
