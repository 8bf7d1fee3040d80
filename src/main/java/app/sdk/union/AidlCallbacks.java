package app.sdk.union;

/**
 * The union service reached through its AIDL binder; keeps the connection state the pay flow sets.
 */
public class AidlCallbacks implements InitStrategy {
    public int state;

    /** Sets the connection state (0 = ready for a new request). */
    public void setState(int state) {
        this.state = state;
    }
}
