package app.log;

/**
 * The app's MMKV key-value store. No MMKV library is part of this build and nothing writes the
 * store, so it holds nothing.
 */
public final class AppLog {

    /** Clears the store on account deletion: there is nothing to clear. */
    public static void clearMmkv() {
    }
}
