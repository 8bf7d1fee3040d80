/*
 * Keeps one shared StatusHolder, created lazily with its flag set to 1.
 */
package app.pay2;

public final class StatusHolder {
    public int flag;

    public static final class Holder {
        public static final StatusHolder INSTANCE;

        static {
            StatusHolder statusHolder = new StatusHolder();
            statusHolder.flag = 1;
            INSTANCE = statusHolder;
        }
    }
}
