/*
 * Lazily created process-wide singleton, plus Callback2, through which a binding check reports
 * whether a binding exists.
 */
package app.binding;

/**
 * 判断绑定关系
 */
public final class BindingManager {

    public static BindingManager instance;

    /**
     * The field is read once without locking, then checked again under the class lock, so that
     * concurrent first calls create a single instance.
     */
    public static BindingManager getInstance() {
        BindingManager settingsSecretWrapper = instance;
        if (settingsSecretWrapper != null) {
            return settingsSecretWrapper;
        }
        synchronized (BindingManager.class) {
            if (instance == null) {
                instance = new BindingManager();
            }
            settingsSecretWrapper = instance;
        }
        return settingsSecretWrapper;
    }

    public interface Callback2 {
        void onResult(boolean hasBinding);
    }
}
