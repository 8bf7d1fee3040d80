/*
 * Keeps one static reporting adapter whose SdkConfig delegate is set up once, at class load, with
 * an app id and a report endpoint. reportEvent and saveFieldY0 both go through that delegate.
 * getInstance() returns a lazily created singleton, but the reporting methods are static and read
 * no instance state.
 */
package dornelor.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Properties;

import diagnostics.SdkConfig;
import diagnostics.WebViewProviderAdapter;

public final class FaceReportManager {
    public static final WebViewProviderAdapter sdk;
    public static volatile FaceReportManager instance = null;

    static {
        WebViewProviderAdapter adapter = new WebViewProviderAdapter();
        SdkConfig config = new SdkConfig();
        adapter.delegate = config;
        sdk = adapter;
        config.params.setAppId("YOUR_APP_ID");
        config.reportUrl = "https://kycwa.tencentcloudapi.com/rcrm-codcs/mob-data-collect";
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static FaceReportManager getInstance() {
        if (instance == null) {
            synchronized (FaceReportManager.class) {
                if (instance == null) {
                    instance = new FaceReportManager();
                }
            }
        }
        return instance;
    }

    public static void reportEvent(Context context, String eventId, String message, Properties properties) {
        ((SdkConfig) sdk.delegate).reportEvent(context, eventId, message, properties, false);
    }

    public static void saveFieldY0(String value) {
        WebViewProviderAdapter adapter = sdk;
        if (!TextUtils.isEmpty("field_y_0")) {
            SdkConfig config = (SdkConfig) adapter.delegate;
            Log.d("e", "fieldKey=".concat("field_y_0"));
            Log.d("e", "fieldValue=".concat(String.valueOf(value)));
            config.params.setField_y_0(value);
            // The value is written to storage only when SdkConfig has an application context. The
            // preferences file is named after the app id, and commit() writes synchronously.
            Context appContext = SdkConfig.appContext;
            if (appContext != null) {
                SharedPreferences.Editor editor = appContext.getSharedPreferences(config.params.getAppId(), Context.MODE_PRIVATE).edit();
                editor.putString("filedY0", value);
                editor.commit();
            }
        }
    }
}
