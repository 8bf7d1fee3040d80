package account.dialog;

/**
 * Contract of the login flow screens.
 */
public interface LoginFlowContract {

    /** Marks a screen that takes part in the login flow; nothing is called through it. */
    interface ActionListener {
    }
}
