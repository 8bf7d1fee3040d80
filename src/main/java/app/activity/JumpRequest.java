/*
 * Describes a type-10 jump request that carries an activity and the URL to open, either built from
 * parameters or given ready-made.
 */
package app.activity;

import android.app.Activity;

import java.util.HashMap;

import util.UrlBuilder;

public final class JumpRequest extends ActionConfigs {
    public final Activity activity;
    public final String signedUrl;

    public JumpRequest(Activity activity, int jumpType, HashMap<String, String> params) {
        super(10, 0);
        this.activity = activity;

        if (params != null) {
            addParams(params);
        }

        // The jump type is added after the caller's parameters, so the built URL carries both the
        // caller's entries and j_type.
        addParam("j_type", String.valueOf(jumpType));
        this.signedUrl = UrlBuilder.build("vivounion://union.vivo.com/openjump", (HashMap) this.params);
    }

    /**
     * The supplied URL is used exactly as given. No parameters, not even j_type, are added.
     */
    public JumpRequest(Activity activity, String jumpUrl) {
        super(10, 0);
        this.activity = activity;

        this.signedUrl = jumpUrl;
    }
}
