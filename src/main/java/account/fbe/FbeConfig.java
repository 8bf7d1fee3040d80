/*
 * Holds a process-wide switch, on by default, through a lazily created singleton; when it is off,
 * isInFbeState always returns false.
 */
package account.fbe;

/**
 * fbe 开关
 */
public final class FbeConfig {

    public boolean enabled = true;

    public volatile static FbeConfig instance;

    public static FbeConfig getInstance() {
        if (instance == null) {
            synchronized (FbeConfig.class) {
                if (instance == null) {
                    instance = new FbeConfig();
                }
            }
        }
        return instance;
    }

}
