package se;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners told when the avatar switch changes (AvatarEngineImpl tells them). */
public final class AvatarSwitchManager {

    /** The one shared manager. */
    public static final class Holder {
        public static final AvatarSwitchManager INSTANCE = new AvatarSwitchManager();
    }

    /** Told the switch's state before and after a remote config was applied. */
    public interface SwitchListener {
        void onSwitchChanged(boolean oldState, boolean newState);
    }

    public final List<SwitchListener> listeners = new CopyOnWriteArrayList<>();
}
