package app.pay2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;

/**
 * The web pay flow's process state: the application context and package it was started with, and
 * which of the app's activities are in the foreground now.
 */
public final class ForegroundState {
    private static ForegroundState instance;

    public Context appContext;
    public String packageName;
    public int appType;
    /** Per activity (by its name and hash): true while it is started. */
    public final HashMap<String, Boolean> foregroundStates = new HashMap<>();

    /** Returns the one instance, made on first use. */
    public static synchronized ForegroundState getInstance() {
        if (instance == null) {
            instance = new ForegroundState();
        }
        return instance;
    }

    /** Opens the pay page at the url in the union SDK's host screen. */
    public void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, UnionActivity.class);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }
}
