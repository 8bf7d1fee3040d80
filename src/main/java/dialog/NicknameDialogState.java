package dialog;

/**
 * Night mode settings of the last nickname dialog request, kept after its activity is gone.
 */
public final class NicknameDialogState {
    /** Package of the app that asked for the dialog. */
    public static String originFrom;
    /** Whether the caller asked for the night style. */
    public static boolean setNightMode;
    /** Whether the dialog follows the system night mode. */
    public static boolean switchNightMode;

    private NicknameDialogState() {
    }
}
