package app.pay2;

public final class StatusHolder {
    public int flag;

    public static final class SingletonHolder {
        public static final StatusHolder instance;

        static {
            StatusHolder statusHolder = new StatusHolder();
            // The shared instance starts with flag set to 1.
            statusHolder.flag = 1;
            instance = statusHolder;
        }
    }
}
