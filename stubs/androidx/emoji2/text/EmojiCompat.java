// Stand-in for androidx.emoji2:emoji2 EmojiCompat (served only as an AAR): the emoji font of
// emoji2 comes from a downloadable font provider that is not here, so loading has failed and
// text passes through unchanged.
package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;

public class EmojiCompat {
    public static final int LOAD_STATE_DEFAULT = 3;
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    /** The instance set up when the app starts. */
    public static volatile EmojiCompat sInstance = new EmojiCompat();

    private final Throwable failure = new IllegalStateException("No emoji font provider");

    /** Told when loading the emoji font ends. */
    public abstract static class InitCallback {

        /** Called when the emoji font has loaded. */
        public void onInitialized() {
        }

        /** Called when loading the emoji font failed. */
        public void onFailed(Throwable throwable) {
        }
    }

    /** Returns the instance; throws when there is none. */
    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    /** Returns the load state (LOAD_STATE_*). */
    public int getLoadState() {
        return LOAD_STATE_FAILED;
    }

    /** Tells the callback, on the main thread, how loading ended. */
    public void registerInitCallback(InitCallback initCallback) {
        new Handler(Looper.getMainLooper()).post(() -> initCallback.onFailed(failure));
    }

    /** Returns the text with emoji spans added; unchanged while no emoji font is loaded. */
    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    /** Returns the text with emoji spans added in the range; unchanged while no emoji font is loaded. */
    public CharSequence process(CharSequence charSequence, int start, int end) {
        return charSequence;
    }
}
