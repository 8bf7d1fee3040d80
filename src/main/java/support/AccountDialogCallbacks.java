package support;

/**
 * Callbacks a page gets from the dialogs it shows.
 */
public final class AccountDialogCallbacks {

    private AccountDialogCallbacks() {
    }

    /** Implemented by the page: told when its dialog is dismissed or cancelled. */
    public interface Callback {
        void onDialogDismissed();

        void onDialogCancel();
    }
}
