package support;

/**
 * Start-up state of the web page accelerator (WebTurbo).
 */
public final class WebTurboInit {

    /** Whether the accelerator was initialised; pages start it only then. Nothing initialises it here. */
    public static boolean initialized;

    private WebTurboInit() {
    }
}
