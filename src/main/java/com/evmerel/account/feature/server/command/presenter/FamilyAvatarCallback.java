package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Waits for the family group avatars of a getFamilyGroupRealTime answer; once all are collected,
 * the answer goes to the caller with the avatar names.
 */
public final class FamilyAvatarCallback {
    public final GetFamilyGroupRealTimePresenter$2 callback;
    public final Bundle bundle;
    public final int stat;
    public final String msg;

    public FamilyAvatarCallback(GetFamilyGroupRealTimePresenter$2 callback, Bundle bundle, int stat, String msg) {
        this.callback = callback;
        this.bundle = bundle;
        this.stat = stat;
        this.msg = msg;
    }

    /**
     * Called by FamilyGroupAvatarHelper with the saved avatar file names.
     */
    public final void onAvatarsReady(ArrayList<String> avatarNames) {
        GetFamilyGroupRealTimePresenter$2.dispatchAvatarDownloaded(callback, bundle, stat, msg, avatarNames);
    }
}
