package config;

/**
 * Remote switch of the web page accelerator (WebTurbo).
 */
public final class TurboSwitch {

    /** Whether the accelerator may start; off while no remote configuration turned it on. */
    public boolean enabled;

    /** Whether the accelerator may start. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Holds the single switch. */
    public static final class Holder {
        public static final TurboSwitch INSTANCE = new TurboSwitch();
    }
}
