package facelogin;

/**
 * Signs the face check in to the face verification service before its result is handed on. No
 * face verification service is set up, so a sign-in never succeeds and the callback is not
 * called.
 */
public class LoginHelper {

    /** Hears a successful sign-in. */
    public interface Callback {
        void onSuccess();
    }

    /** Signs in, then tells the callback. */
    public void a(Callback callback) {
        app.log.DebugLog.logWarn("LoginHelper", "no face verification service, sign-in not done");
    }
}
