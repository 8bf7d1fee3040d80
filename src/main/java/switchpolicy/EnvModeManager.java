package switchpolicy;

/** The union SDK's environment mode; -1 keeps a mode fixed before start-up. */
public final class EnvModeManager {
    public int envMode;

    public static final class Holder {
        public static final EnvModeManager INSTANCE = new EnvModeManager();
    }
}
