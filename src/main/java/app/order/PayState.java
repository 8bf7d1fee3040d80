package app.order;

/**
 * Holds a result code and a flag, which default to 0 and false.
 */
public final class PayState {
    public int code;
    public boolean flag;
}
