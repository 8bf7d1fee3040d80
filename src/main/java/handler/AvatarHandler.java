package handler;

import android.app.Activity;

import java.lang.ref.WeakReference;

import config.RemoteConfig;

/**
 * A part of the avatar SDK that AvatarManager drives: it gets each parsed remote config, then
 * either the switch-on call with the page that asked, or a reset when the switch is off.
 */
public interface AvatarHandler {
    /** Stores what this part needs of the remote config. */
    void applyConfig(RemoteConfig config);

    /** The avatar switch is on: the page (weakly held, may be null) and whether to start now. */
    void onReferenceChanged(WeakReference<Activity> activity, boolean start);

    /** The avatar switch is off: drops what this part prepared. */
    void onReset();
}
