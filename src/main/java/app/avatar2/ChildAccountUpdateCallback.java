package app.avatar2;

/** Told on the main thread whether a change to the stored child account rows went through. */
public interface ChildAccountUpdateCallback {
    void onUpdateResult(boolean result);
}
