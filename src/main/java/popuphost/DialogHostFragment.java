package popuphost;

import android.os.Bundle;

/**
 * The activity that hosts the popup login sheet. The login pages inside the sheet ask it to
 * switch method, retitle the sheet, change its back icon, or close.
 */
public interface DialogHostFragment {

    /** The privacy dialog was refused: tells the current login page. */
    void refreshPrivacyListener();

    /** A web page asked to go to login: the host finishes. */
    void finishSelfWhenH5ToLogin();

    /** Closes the login sheet. */
    void dismissSheetDialog();

    /** The login sheet was closed. */
    void onLoginDialogDismiss();

    /** Sets the sheet's title (force: even when a custom title was given). */
    void updateSheetTitle(String title, boolean force);

    /** The user chose to keep logging in from the retain dialog. */
    void onRetainDialogKeepLogin();

    /** 0 shows the back icon on the sheet; any other state shows the help icon. */
    void updateBackState(int backState);

    /** Shows the given login method (2: password, 3: SMS ...) with its arguments. */
    void showLoginMethod(int loginMethod, Bundle extraBundle);

    /** Sheet updates made by a login page. */
    final class DialogHelper {

        private DialogHelper() {
        }

        /** Retitles the host's sheet and sets its back state. */
        public static void show(DialogHostFragment host, String title, boolean force, int backState) {
            host.updateSheetTitle(title, force);
            host.updateBackState(backState);
        }
    }
}
