// Stand-in for the avatar SDK's configuration (com.vivo.avatar.core.AvatarConfiguration): the app context and the
// providers and callbacks the app hands the SDK at start-up.
package com.vivo.avatar.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;

public final class AvatarConfiguration {

    /** Holds the single configuration. */
    public static final class Holder {

        public static final AvatarConfiguration INSTANCE = new AvatarConfiguration();

        private Holder() {
        }
    }

    /** Gives the SDK its texts. */
    public interface StringProvider {

        /** Returns the text of the key, filled with the arguments. */
        String getString(String key, String... args);
    }

    /** Hears that an avatar was saved. */
    public interface AvatarSavedListener {

        /** An avatar was saved. */
        void avatarSaved();
    }

    /** Receives the SDK's statistics events (1 show, 2 click). */
    public interface StatsCallback {

        /** Takes one event with its parameters. */
        void onStats(int event, HashMap<String, String> params);

        /** Sends what is queued; nothing is queued unless the callback queues. */
        default void flush() {
        }
    }

    /** Gives the SDK the ids of the device and the account. */
    public interface IdentifierProvider {

        String getOpenId();

        String getImei();

        String getVaid();

        String getIdfi();
    }

    /** Gives the SDK's web requests their base parameters. */
    public interface ParamsProvider {

        /** Returns the base parameters, or null for none. */
        HashMap<String, String> getParams(boolean withWallpaper);
    }

    /** Start-up settings the app fills in before init. */
    public static final class Options {

        public final Context context;
        public Object libWrapper;
        public StringProvider stringProvider;
        public AvatarSavedListener savedListener;
        public IdentifierProvider identifierWrapper;
        public Object cookieProvider;
        public Object supportWrapper;
        public Object libHelper;
        public Object option;

        public Options(Context context) {
            this.context = context;
        }
    }

    /** A web answer the SDK serves from its cache. */
    public static final class WebResponse {

        public final WebResourceResponse response;

        public WebResponse(InputStream data, String mimeType) {
            response = new WebResourceResponse(mimeType, "UTF-8", data);
        }
    }

    public Context context;
    public Application app;
    public Options options;
    public StringProvider stringProvider;
    public AvatarSavedListener savedListener;
    public IdentifierProvider identifierWrapper;
    public StatsCallback statsCallback;
    public app.callback.TaskCallback taskCallback;
    /**
     * Gives the SDK's web requests their base parameters; none is set up here, so the requests
     * start from empty parameters.
     */
    public ParamsProvider stringProviderHolder = withWallpaper -> null;
    /** Whether the SDK runs in experience (try-out) mode. */
    public boolean isExperience;
    private volatile boolean initialized;

    private AvatarConfiguration() {
    }

    /** Takes the start-up settings; the SDK counts as initialized from then on. */
    public synchronized void init(Options options) {
        this.options = options;
        this.context = options.context.getApplicationContext();
        this.app = (Application) this.context;
        this.stringProvider = options.stringProvider;
        this.savedListener = options.savedListener;
        this.identifierWrapper = options.identifierWrapper;
        this.initialized = true;
    }

    /** Tells whether init ran. */
    public boolean isInitialized() {
        return initialized;
    }

    /** Tells whether the SDK logs everything (verbose logging of its tag is on). */
    public boolean isShowAllLog() {
        return Log.isLoggable("AvatarSdk", Log.VERBOSE);
    }
}
