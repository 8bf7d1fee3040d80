// Stand-in for the dynamic effect SDK's player states (com.vivo.dynamiceffect.player.PlayerState).
package com.vivo.dynamiceffect.player;

public enum PlayerState {
    NOT_PREPARED,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    RELEASE
}
