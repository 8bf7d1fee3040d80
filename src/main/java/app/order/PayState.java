package app.order;

/**
 * Holds a result code and a flag, which default to 0 and false, and the init options and mode the
 * union SDK is started with.
 */
public final class PayState {
    public int code;
    public boolean flag;
    public Object options;
    public int mode;
}
