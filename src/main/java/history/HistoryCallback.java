package history;

/**
 * Carries the presenter that receives the loaded login history, with the kind of page that asked
 * for it (4: the SMS login page).
 */
public final class HistoryCallback {
    public final int kind;
    public final Object owner;

    public HistoryCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
