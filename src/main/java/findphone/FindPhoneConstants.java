package findphone;

/**
 * Keys of the find-phone app's events.
 */
public final class FindPhoneConstants {
    private FindPhoneConstants() {
    }

    public static final class EntityKey {
        /** The switch state the find-phone app reports; "0" means it is closed. */
        public static final String RESULT_CODE = "findPhoneState";

        private EntityKey() {
        }
    }
}
