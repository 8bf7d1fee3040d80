package app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page of the union service app by its jump URL.
 */
public final class ActivityJumper {

    private ActivityJumper() {
    }

    /**
     * Opens the URL (with the parameters added to its query) for the calling package; nothing
     * happens when no app handles it.
     */
    public static void jump(Activity activity, String url, String packageName, HashMap<String, String> params, boolean newTask) {
        if (activity == null || url == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.putExtra("pkgName", packageName);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UnionLog.e("ActivityJumper", "no app for " + url, e);
        }
    }

    /** Notes that the union app could not be installed from the activity. */
    public static void onInstallFailed(Activity activity) {
        UnionLog.e("ActivityJumper", "union app install failed from " + activity);
    }
}
