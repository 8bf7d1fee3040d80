package fingerprint;

/**
 * A fingerprint verifier: shows the system prompt built from a config, runs the authentication
 * and reports to one listener.
 */
public interface AvatarConfig {
    void setListener(FingerprintAccountManager.AuthListener listener);

    void startAuthenticate();

    long getOpId();

    void cancelAuthenticate();

    /** Builds the prompt from the config; startAuthenticate shows it. */
    void showDialog(FingerVerifyConfig config);

    /**
     * Texts and cancel behaviour of the prompt. Empty texts fall back to the default strings; a
     * cancel reports cancelErrorCode (10005 when null) and cancelErrorMessage.
     */
    final class FingerVerifyConfig {
        public String title;
        public String description;
        public String cancelButtonText;
        public boolean cancelButtonVisible;
        public Integer cancelErrorCode;
        public String cancelErrorMessage;
    }
}
