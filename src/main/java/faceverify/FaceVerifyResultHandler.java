package faceverify;

import android.app.Activity;

import app.navigation.BannerWebNavigator;

/**
 * Handles a click on a link in the face verify entrance page's privacy text.
 */
public final class FaceVerifyResultHandler {

    private FaceVerifyResultHandler() {
    }

    /** Opens the clicked link in the web page. */
    public static void handle(Activity activity, String url) {
        BannerWebNavigator.openBannerWeb(activity, url);
    }
}
